/*
 * A load-more footer that binds its texts into the view_simple_load_more2 layout and maps the
 * loading, failed and end states to their view ids. Texts stored by the two setters take effect on
 * the next convert call.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.basis.R;

public class SimpleLoadMoreView2 extends LoadMoreFooter {

    private String noMoreDataText3;

    private String failPromptText3;

    @Override
    public void convert(BaseViewHolder baseViewHolder) {
        // Each text is first reset to a decoded default, so a rebound holder does not keep earlier
        // text. It is then replaced when a custom value is non-empty, and the fail prompt also
        // gets a decoded suffix appended.
        baseViewHolder.setText(R.id.tv_no_more_data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(noMoreDataText3) == false) {
            baseViewHolder.setText(R.id.tv_no_more_data, noMoreDataText3);
        }
        baseViewHolder.setText(R.id.tv_fail_prompt, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(failPromptText3) == false) {
            baseViewHolder.setText(R.id.tv_fail_prompt, failPromptText3 + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        baseViewHolder.setText(R.id.loading_text, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The parent binding runs only after all texts are in place.
        super.convert(baseViewHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_load_more2;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void setNoMoreDataText(String text) {
        noMoreDataText3 = text;
    }

    @Override
    public void setFailPromptText(String text) {
        failPromptText3 = text;
    }
}
