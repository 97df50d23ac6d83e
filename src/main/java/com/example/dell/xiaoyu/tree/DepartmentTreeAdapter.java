/*
 * The constructor links the given nodes into a tree, lists them depth first in allNodes, and
 * derives visibleNodes from the expand flags. getCount, getItem, getView and the item click
 * listener all index visibleNodes, so a row position always means a visible node. A "+"/"-" tap
 * flips one node's flag, rebuilds visibleNodes and redraws the list. Edit, delete, click and
 * expand actions are passed on to whatever listeners are set, and nothing happens when a listener
 * is null.
 */
package com.example.dell.xiaoyu.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Department tree for a ListView: the nodes are linked by their parent code, shown indented by
 * level, and a node's "+"/"-" toggle expands or collapses its children. Edit and delete are
 * offered only when pageType is 1 (department management).
 */
public class DepartmentTreeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int pageType;
    /**
     * allNodes keeps every node with each parent before its subtree. visibleNodes is the subset
     * whose ancestors are all expanded, in the same order.
     */
    private List<DepartmentNode> allNodes = new ArrayList<>();
    private List<DepartmentNode> visibleNodes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemExpandListener onItemExpandListener;
    private OnItemEditListener onItemEditListener;
    private OnItemDeleteListener onItemDeleteListener;

    public DepartmentTreeAdapter(ListView listView, Context context, List<DepartmentNode> nodes, int defaultExpandLevel, int pageType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageType = pageType;
        // Each node takes the first other node whose id equals its pId, and a node with no match
        // becomes a root. The links are written into the passed nodes, so nodes that were already
        // linked would get each child added a second time.
        for (DepartmentNode node : nodes) {
            for (DepartmentNode other : nodes) {
                // other != node keeps a node whose id equals its own pId from becoming its own
                // parent.
                if (other != node && other.getId().equals(node.getPId())) {
                    node.setParent(other);
                    other.getChildren().add(node);
                    break;
                }
            }
        }
        // Roots are added in input order, and each is followed by its whole subtree.
        for (DepartmentNode node : nodes) {
            if (node.getParent() == null) {
                addBranch(node, defaultExpandLevel);
            }
        }
        // Must run after addBranch, because the expand flags that decide visibility are set there.
        refreshVisibleNodes();

        // Sets the ListView's item click listener, replacing any set earlier. The position it
        // receives indexes visibleNodes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(visibleNodes.get(position));
                }
            }
        });
    }

    // Lists a node and then its children, so that every branch follows its parent.
    private void addBranch(DepartmentNode node, int defaultExpandLevel) {
        // Example: with defaultExpandLevel 1, roots (level 0) are expanded and level-1 nodes are
        // not, so roots and their direct children show. With 0, only the roots show.
        node.setExpand(node.getLevel() < defaultExpandLevel);
        allNodes.add(node);
        for (DepartmentNode child : node.getChildren()) {
            addBranch(child, defaultExpandLevel);
        }
    }

    private void refreshVisibleNodes() {
        visibleNodes.clear();
        for (DepartmentNode node : allNodes) {
            // Collapsing any ancestor hides a node, since isParentExpand checks every level up to
            // the root.
            if (node.isParentExpand()) {
                visibleNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever nodes are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_department_tree, parent, false);
            holder = new ViewHolder();
            holder.toggle = (TextView) convertView.findViewById(R.id.department_tree_toggle);
            holder.name = (TextView) convertView.findViewById(R.id.department_tree_name);
            holder.number = (TextView) convertView.findViewById(R.id.department_tree_number);
            holder.edit = (TextView) convertView.findViewById(R.id.department_tree_edit);
            holder.delete = (TextView) convertView.findViewById(R.id.department_tree_delete);
            // The base padding is captured from the freshly inflated row, so a recycled row adds
            // its indent to the layout's padding rather than to an earlier indent.
            holder.paddingLeft = convertView.getPaddingLeft();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartmentNode node = visibleNodes.get(position);

        // Indent is 20 dp per level: a level-2 node at density 3 is shifted 120 px.
        int indent = (int) (node.getLevel() * 20 * context.getResources().getDisplayMetrics().density);
        convertView.setPadding(holder.paddingLeft + indent, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());

        if (node.isLeaf()) {
            // INVISIBLE keeps the toggle's space so names stay aligned. The listener is cleared so
            // a recycled row cannot flip a node it no longer shows.
            holder.toggle.setVisibility(View.INVISIBLE);
            holder.toggle.setOnClickListener(null);
        } else {
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setText(node.isExpand() ? "-" : "+");
            holder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this node's flag changes, and its descendants keep their own flags, so
                    // expanding again restores the sub-branches as they were.
                    node.setExpand(!node.isExpand());
                    refreshVisibleNodes();
                    notifyDataSetChanged();
                    if (onItemExpandListener != null) {
                        // position is the row index at bind time, taken before visibleNodes was
                        // rebuilt.
                        onItemExpandListener.onItemExpand(node, position);
                    }
                }
            });
        }
        holder.name.setText(node.getName());
        // The count is shown with the suffix "人" appended.
        holder.number.setText(node.getNumber() + "人");

        if (pageType == 1) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            // Listeners are set on every bind, so a recycled row always acts on the node it
            // currently shows.
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemEditListener != null) {
                        onItemEditListener.onItemEdit(node);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteListener != null) {
                        // Passes both the node's id and the node itself.
                        onItemDeleteListener.onItemDelete(node.getId(), node);
                    }
                }
            });
        } else {
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemExpandListener(OnItemExpandListener onItemExpandListener) {
        this.onItemExpandListener = onItemExpandListener;
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        this.onItemEditListener = onItemEditListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Caches a row's child views and its original left padding, stored as the row's tag.
     */
    private static class ViewHolder {
        TextView toggle;
        TextView name;
        TextView number;
        TextView edit;
        TextView delete;
        int paddingLeft;
    }

    /**
     * Called with the node whose edit button was tapped; the button exists only when pageType is
     * 1.
     */
    public interface OnItemEditListener {
        void onItemEdit(DepartmentNode node);
    }

    /**
     * Called with the id and node whose delete button was tapped; the button exists only when
     * pageType is 1.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(String id, DepartmentNode node);
    }
}
