/*
 * Gives share models a default installed-client check and a common ACTION_SEND launcher aimed at
 * the site's package. Subclasses supply getSite(), and both helpers read its package name. The
 * launcher reports success or failure to a listener if one is given.
 */
package us.renbenix.share.core.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.utils.ShareUtils;

/**
 * @Description: 分享基类，实现ISiteShareModel接口
 */
abstract class BaseShareModel implements ISiteShareModel {

    @Override
    public boolean hasClient(Context context) {
        return ShareUtils.checkApkExist(context, getSite());
    }

    protected void doShareWithIntent(Context context, String subject, String content, String imagePath, PGShareListener listener){
        doShareWithIntent(context, null, subject, content, imagePath, listener);
    }

    protected void doShareWithIntent(Context context, String activityName, String subject, String content, String imagePath, PGShareListener listener){
        try{
            Intent intent = new Intent();
            if(TextUtils.isEmpty(activityName)){
                intent.setPackage(getSite().getPackageName());
            }else{
                intent.setClassName(getSite().getPackageName(), activityName);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            if (!TextUtils.isEmpty(imagePath)) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName()
                        + PGShareManager.FILE_PROVIDER_AUTHORITY_SUFFIX, new File(imagePath)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            // Success is reported as soon as the activity starts, not when the user finishes
            // sharing. Any failure goes to onShareError instead, such as no matching activity, or
            // a path FileProvider will not map.
            context.startActivity(intent);
            if (listener != null){
                listener.onShareComplete(getSite(), true);
            }
        }catch (Exception e){
            e.printStackTrace();
            if(listener != null){
                listener.onShareError(getSite(), e);
            }
        }
    }
}
