/*
 * Shows each share outcome to the user as a long Toast: success, failure with the error message,
 * or cancellation. The start of a share shows nothing.
 */
package pelbevel.mu.listener;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import pelbevel.mu.R;

public class SocialShareListener implements UMShareListener {
    Context mContext;

    public SocialShareListener(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

        Toast.makeText(mContext, R.string.success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable's message is appended right after the failure text, with no separator.
        Toast.makeText(mContext,mContext.getString(R.string.failed)+throwable.getMessage(),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(mContext, R.string.cancel, Toast.LENGTH_LONG).show();
    }
}
