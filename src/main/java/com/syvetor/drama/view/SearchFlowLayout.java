/*
 * Shows search tags as clickable chips, newest first, and keeps at most ten of them. tagList holds
 * the strings and tagViews holds the matching chip views in the same order. addTag updates both
 * lists at once but posts the actual view insertion and removal to the view's message queue.
 * setTagList replaces all tags and posts a full rebuild. Each chip keeps the click listener that
 * was set when it was built, so setOnTagClickListener has to be called before tags are added or
 * set.
 */
package com.syvetor.drama.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DimenUtils;
import unnamed.StringDecoder;

public class SearchFlowLayout extends FlowLayout {

    /**
     * Tag strings with the newest at index 0; getTagList hands out this live list, so changes made
     * through it do not reach the chip views.
     */
    private List<String> tagList = new CopyOnWriteArrayList<>();
    private List<TagTextView> tagViews = new CopyOnWriteArrayList<>();
    private OnTagClickListener onTagClickListener;

    public SearchFlowLayout(Context context) {
        super(context);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTagClickListener getOnTagClickListener() {
        return onTagClickListener;
    }

    private void addTagView(String flowLayoutTag) {
        TagTextView tagView = new TagTextView(getContext(),flowLayoutTag,getOnTagClickListener());
        // Inserting at index 0 in both the view list and the layout keeps the chips lined up with
        // tagList, whose newest entry is also at index 0.
        tagViews.add(0,tagView);
        addView(tagView,0);
    }

    private void rebuildTagViews() {
        // Both the list and the layout are emptied before one chip per tag is created in tagList
        // order, so no stale chips remain.
        tagViews.clear();
        removeAllViews();
        for(int i=0;i<tagList.size();i++){
            TagTextView tagTextView = new TagTextView(getContext(),tagList.get(i),getOnTagClickListener());
            tagViews.add(tagTextView);
            addView(tagTextView);
        }
    }

    private void removeTagView(TagTextView tagTextView) {
        // Only detaches the view, because addTag has already taken it out of tagViews.
        removeView(tagTextView);
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> flowLayoutTagList) {
        if(flowLayoutTagList == null){
            return;
        }
        // The elements are copied into the internal list, so later changes to the caller's list
        // have no effect; a null list leaves the current tags as they are.
        tagList.clear();
        tagList.addAll(flowLayoutTagList);
        post(this::rebuildTagViews);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public boolean addTag(String flowLayoutTag) {
        // Rejects null, empty and whitespace-only text, then exact duplicates, and returns false
        // for these without changing anything.
        if (TextUtils.isEmpty(flowLayoutTag) || flowLayoutTag.trim().length() == 0) return false;
        for (String s : tagList){
            if (flowLayoutTag.equals(s)) return false;
        }
        // At most 10 tags are kept; the last one is dropped to make room
        int tagListSize = tagList.size();
        // Example: with ten tags, adding "x" drops the entry at index 9 and its chip, then puts
        // "x" at index 0, so the count stays at ten.
        if(tagListSize >= 10){
            tagList.remove(tagListSize - 1);
            TagTextView removeTagTextView = tagViews.remove(tagListSize-1);
            if(removeTagTextView != null){
                post(()->removeTagView(removeTagTextView));
            }
        }
        tagList.add(0,flowLayoutTag);
        post(()->addTagView(flowLayoutTag));
        return true;
    }


    public interface OnTagClickListener{
        void onTagClick(String flowLayoutTag);
    }

    public static class TagTextView extends AppCompatTextView{


        public TagTextView(@NonNull Context context) {
            super(context);
            bind(null,null);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            bind(null,null);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            bind(null,null);
        }

        /**
         * The layout uses this constructor; the other constructors build a styled chip with no
         * text and no click handling.
         */
        public TagTextView(@NonNull Context context, String flowLayoutTag, OnTagClickListener onTagClickListener) {
            super(context);
            bind(flowLayoutTag,onTagClickListener);
        }

        private void applyStyle(){
            setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            setGravity(Gravity.CENTER);
            setPadding(DimenUtils.dpToPx(R.dimen.gz_dp_8), DimenUtils.dpToPx(R.dimen.gz_dp_4), DimenUtils.dpToPx(R.dimen.gz_dp_8), DimenUtils.dpToPx(R.dimen.gz_dp_4));
            setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.drama_corner_14_solid_ffffff));
        }

        private void bind(String flowLayoutTag,OnTagClickListener onTagClickListener){
            applyStyle();
            // Without a listener this code makes no click handler; with one, a click reports this
            // chip's tag and then records the click for analytics.
            if(onTagClickListener != null){
                setOnClickListener(v-> {
                    onTagClickListener.onTagClick(flowLayoutTag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            if(flowLayoutTag != null){
                setText(flowLayoutTag);
            }
        }
    }
}
