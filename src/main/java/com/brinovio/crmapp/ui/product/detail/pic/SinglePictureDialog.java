/*
 * Full-screen dialog that shows one image, loaded by Fresco from a Uri into a zoomable view. The
 * constructor sizes the window, inflates the layout and shows the initial uri, and setUri swaps
 * the image later. Tapping the image or the back button closes the dialog. Tapping delete first
 * notifies the listener and then closes it; the delete button appears only when a listener is
 * given. Static helpers build Uris from a url, a file path or a resource id.
 */
package com.brinovio.crmapp.ui.product.detail.pic;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.ui.product.detail.pic.zoomable.ZoomableDraweeView;

public class SinglePictureDialog extends Dialog implements View.OnClickListener {
    private Uri uri;
    private ZoomableDraweeView zoomableDraweeView;
    private boolean mAllowSwipingWhileZoomed = true;
    private ImageView ivBack;
    private ImageView ivDelete;
    private OnClickDeleteListener onClickDeleteListener;

    /**
     * @param onDeleteListener 如果为空，不显示删除功能，否则表示允许删除
     */
    public SinglePictureDialog(Context context, Uri uri, OnClickDeleteListener onDeleteListener) {
        super(context, R.style.dialog);
        this.uri = uri;
        this.onClickDeleteListener = onDeleteListener;
        // The window is stretched to fill the screen in both directions, and the decor padding is
        // removed, so the image can use the whole display.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);
        View view = View.inflate(context, R.layout.dialog_single_picture, null);
        setContentView(view);
        initView(view);
    }


    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        zoomableDraweeView = (ZoomableDraweeView) view.findViewById(R.id.zoomableView);
        zoomableDraweeView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        if (onClickDeleteListener == null) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setOnClickListener(this);
        }
        setIamge();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dialog.onBackPressed only cancels when the dialog is cancelable, so this explicit
        // dismiss closes it in either case.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the delete button needs extra work. Every click, including on the image and the
        // back button, ends in the dismiss below.
        switch (v.getId()) {

            case R.id.ivDelete:
                if (onClickDeleteListener != null) {
                    onClickDeleteListener.onDelete();
                }
                break;
        }
        dismiss();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        setIamge();
    }

    private void setIamge() {
        // A null uri leaves the current image in place. Each call builds a new controller, so the
        // view switches to the latest uri.
        if (uri != null) {
            zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .build();
            zoomableDraweeView.setController(controller);
        }
    }

    /**
     * 从url构造uri
     */
    public static Uri parseFromUrl(String url) {
        // Null becomes an empty string, so Uri.parse is not handed null.
        if (url == null) {
            url = "";
        }
        return Uri.parse(url);
    }

    /**
     * 从文件路径构造uri
     *
     * @param path 文件路径
     */
    public static Uri parseFromFile(String path) {
        String uri = "file://" + path;
        return Uri.parse(uri);
    }

    /**
     * 从resource构造uri
     *
     * @param id      The identifier for the resource
     * @return uri
     */
    public static Uri parseFromeResoure(Context context, int id) {
        return Uri.parse("res://" + context.getPackageName() + "/" + id);
    }

    public interface OnClickDeleteListener {
        void onDelete();
    }
}
