package com.example.dell.xiaoyu.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One department of the tree; its parent is the node whose id equals its pId.
 */
public class DepartmentNode {
    private String id;
    private String pId;
    private String name;
    private String number;
    private boolean expand;
    private DepartmentNode parent;
    private List<DepartmentNode> children = new ArrayList<>();

    public DepartmentNode(String id, String pId, String name, String number) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getPId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public DepartmentNode getParent() {
        return parent;
    }

    public void setParent(DepartmentNode parent) {
        this.parent = parent;
    }

    public List<DepartmentNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /** 0 for a root department. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** A node is shown only when every department above it is expanded. */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
