/*
 * Full-screen viewer for a list of image paths passed as "img_list", opened at the "position"
 * extra, with a 1-based "current/total" label that follows page changes. The delete button, hidden
 * when "isEdit" is true, removes the current image after a ConfirmDialog. Leaving by the back icon
 * or the back key, or deleting the last image, returns the current list with result code 11 in the
 * launching intent.
 */
package com.example.dell.xiaoyu.ui.Activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.ui.adapter.ViewPagerAdapter;
import com.example.dell.xiaoyu.ui.other.ConfirmDialog;

import java.util.ArrayList;

public class PlusImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private ViewPager viewPager;
    private TextView positionText;
    /**
     * Index of the page on screen; onPageSelected keeps it current and deletion removes the image
     * at this index.
     */
    private int position;
    private ArrayList<String> imageList;
    private ViewPagerAdapter adapter;
    private ImageView deleteButton;
    private boolean editMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        imageList = getIntent().getStringArrayListExtra("img_list");
        position = getIntent().getIntExtra("position", 0);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        positionText = (TextView) findViewById(R.id.position_tv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.delete_iv);
        deleteButton.setOnClickListener(this);
        if(editMode)
            deleteButton.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(this);
        adapter = new ViewPagerAdapter(this, imageList);
        viewPager.setAdapter(adapter);

        // position+1 is evaluated before the string concatenation, so position 0 of 5 images shows
        // "1/5".
        positionText.setText(position+1 + "/" + imageList.size());
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        positionText.setText(position +1 + "/" + imageList.size());
    }

    private void showDeleteConfirm() {
        new ConfirmDialog(this, "要删除这张图片吗?"){
            @Override
            public void onConfirm() {
                super.onConfirm();
                // remove(int) drops the entry at that index: with images a, b, c on page 1, b goes
                // and c moves into index 1, which the label then shows as "2/2".
                imageList.remove(position);
                refreshAfterDelete();
                dismiss();
            }
        }.show();
    }

    private void refreshAfterDelete() {
        // Both conditions hold only when the sole remaining image was deleted; the emptied list is
        // then returned at once with result 11.
        if(position == 0 && imageList.size() == 0) {
            Intent intent = getIntent();
            intent.putStringArrayListExtra("img_list", imageList);
            setResult(11, intent);
            finish();
        }else {
            positionText.setText(position+1+"/"+imageList.size());
            viewPager.setCurrentItem(position);
        }
        // Runs in both branches, so the adapter is told of the removal even when the activity is
        // finishing.
        adapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("img_list", imageList);
        setResult(11, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_iv:
                showDeleteConfirm();
                break;
            case R.id.back_iv:
                finishWithResult();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity leaves through finishWithResult
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
