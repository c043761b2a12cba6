/*
 * Footer for loading more list items, with its own layout and view ids, whose end-of-data and
 * failure texts can be replaced. The setters only store the texts; convert writes them into the
 * bound views before handing over to the superclass, so a text set after a bind appears at the
 * next bind.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.syhsdk.R;

public class SimpleLoadMoreView extends LoadMoreFooter {

    private String noMoreDataText2;
    private String failPromptText2;

    @Override public int getLayoutId() {
        return R.layout.syh_content_cpu_view_simple_load_more2;
    }

    @Override public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }


    @Override
    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreDataText2 = noMoreDataText;
    }
    @Override
    public void setFailPromptText(String failPromptText) {
        this.failPromptText2 = failPromptText;
    }


    @Override public void convert(BaseViewHolder holder) {
        // A null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(noMoreDataText2)){
            holder.setText(R.id.tv_no_more_data,noMoreDataText2);
        }
        if (!TextUtils.isEmpty(failPromptText2)){
            // The failure text is shown with a decoded suffix appended.
            holder.setText(R.id.tv_fail_prompt,failPromptText2+StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.convert(holder);
    }
}
