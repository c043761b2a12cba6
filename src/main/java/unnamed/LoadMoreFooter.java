/*
 * Supplies the load-more footer for a list adapter: the layout and the ids of its loading, failed
 * and ended state views. On each bind it first resets the three texts to decoded defaults, then
 * applies any custom texts set through the setters.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.syvetor.basis.R;

public class LoadMoreFooter extends LoadMoreView {
    private String noMoreDataText;
    private String failPromptText;

    @Override
    public void convert(BaseViewHolder viewHolder) {
        // Defaults are written on every bind so a recycled holder never keeps an earlier custom
        // text; a null or empty custom text leaves the default in place.
        viewHolder.setText(R.id.loading_text, StringDecoder.decode(new byte[]{}, new byte[]{}));
        viewHolder.setText(R.id.tv_fail_prompt, StringDecoder.decode(new byte[]{}, new byte[]{}));
        viewHolder.setText(R.id.tv_no_more_data, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(noMoreDataText)) {
            viewHolder.setText(R.id.tv_no_more_data, noMoreDataText);
        }
        if (!TextUtils.isEmpty(failPromptText)) {
            // The custom fail prompt gets a decoded suffix added, while the no-more-data text is
            // used as given.
            viewHolder.setText(R.id.tv_fail_prompt,  failPromptText + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Called last so the base class can pick the visible state view after the texts are set.
        super.convert(viewHolder);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.view_simple_load_more;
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

    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreDataText = noMoreDataText;
    }

    public void setFailPromptText(String failPromptText) {
        this.failPromptText = failPromptText;
    }
}
