/*
 * Static wrappers that each make one Android framework call. They cover view translation requests,
 * render effects, rounded display corners, scroll capture targets, expedited jobs and ContentInfo
 * builders.
 */
package app.internal.compose;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.ViewTranslationRequest;

import platform.LayerView;
import platform.MenuFragment;

public abstract class ContentCompat {
    public static void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue requestValue) {
        // Stores the value under the framework's text key, which view translation uses for a
        // view's text.
        builder.setValue("android:text", requestValue);
    }

    public static void clearViewRenderEffect(LayerView layerView) {
        // Passing null removes any render effect from the view.
        layerView.setRenderEffect(null);
    }

    public static RoundedCorner getRoundedCornerTopRight(WindowInsets windowInsets) {
        // Corner position 1 is top-right in Android's RoundedCorner constants. The result is null
        // when the display reports no such corner.
        return windowInsets.getRoundedCorner(1);
    }

    public static ScrollCaptureTarget createScrollCaptureTarget(MenuFragment fragment, Rect rect, Point point, ScrollCaptureCallback scrollCaptureCallback) {
        return new ScrollCaptureTarget(fragment, rect, point, scrollCaptureCallback);
    }

    public static RoundedCorner getRoundedCornerTopLeft(WindowInsets windowInsets) {
        // Position 0 is top-left.
        return windowInsets.getRoundedCorner(0);
    }

    public static ViewTranslationRequest.Builder createTranslationRequestBuilder(AutofillId autofillId, long j) {
        // The long argument is the virtual child id of the view being translated.
        return new ViewTranslationRequest.Builder(autofillId, j);
    }

    public static void noop() {
    }

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void clearNodeRenderEffect(RenderNode renderNode) {
        renderNode.setRenderEffect(null);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int i) {
        // The int argument is the content source given to ContentInfo.Builder.
        return new ContentInfo.Builder(clipData, i);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        // Replaces any flags set on the builder earlier.
        builder.setFlags(i);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }
}
