/*
 * Connects the views of an inflated image-creation layout to the fragment's fields and click
 * handlers. bind looks up each required view by resource id through the ButterKnife Finder, casts
 * it and stores it on the target. For views that have a handler, it attaches a
 * DebouncingOnClickListener that calls the matching target method. unbind only nulls the stored
 * view fields and leaves listeners in place. The fragment triggers bind through ButterKnife.bind
 * in onCreateView, so every field below is usable only after that call.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

/**
 * The binder is generic over T so subclasses of the fragment can reuse it; it writes the
 * fragment's fields and calls its methods directly, which is why those members are not private and
 * sit in the same package.
 */
public class ImageCreationFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.ImageCreationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup; the listeners capture the final target, not this
    // variable, so reassigning it later does not affect earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_body, "field 'mLayoutBody' and method 'clickOnBody'");
    target.mLayoutBody = finder.castView(view, R.id.fragment_imagecreation_layout_body, "field 'mLayoutBody'");
    // The debouncing listener ignores a click that follows too quickly on one already being
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnBody();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_hand, "field 'mLayoutHand' and method 'clickOnHand'");
    target.mLayoutHand = finder.castView(view, R.id.fragment_imagecreation_layout_hand, "field 'mLayoutHand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnHand();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_head, "field 'mLayoutHead' and method 'clickOnHead'");
    target.mLayoutHead = finder.castView(view, R.id.fragment_imagecreation_layout_head, "field 'mLayoutHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnHead();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_faces, "field 'mLayoutFace' and method 'clickOnFace'");
    target.mLayoutFace = finder.castView(view, R.id.fragment_imagecreation_layout_faces, "field 'mLayoutFace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnFace();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_shoes, "field 'mLayoutShoes' and method 'clickOnShoes'");
    target.mLayoutShoes = finder.castView(view, R.id.fragment_imagecreation_layout_shoes, "field 'mLayoutShoes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnShoes();
      }
    });
    // Ids with the dialog_ prefix are still searched within the same source view, so the
    // fragment's own layout must contain the toolbar views as well.
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_run, "field 'mLayoutRun' and method 'onPlay'");
    target.mLayoutRun = finder.castView(view, R.id.dialog_imagecreation_layout_run, "field 'mLayoutRun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_reback, "field 'mLayoutReBack' and method 'onReBack'");
    target.mLayoutReBack = finder.castView(view, R.id.dialog_imagecreation_layout_reback, "field 'mLayoutReBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReBack();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_quit, "field 'mLayoutQuit' and method 'onQuit'");
    target.mLayoutQuit = finder.castView(view, R.id.dialog_imagecreation_layout_quit, "field 'mLayoutQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuit();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_ble, "field 'mLayoutBle' and method 'onBle'");
    target.mLayoutBle = finder.castView(view, R.id.dialog_imagecreation_layout_ble, "field 'mLayoutBle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBle();
      }
    });
    // The triangle image is both stored and clickable; the fragment also animates this same view,
    // so the field and the click target are one object.
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_iv_tri, "field 'mIvtri' and method 'onTriClick'");
    target.mIvtri = finder.castView(view, R.id.dialog_imagecreation_iv_tri, "field 'mIvtri'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTriClick();
      }
    });
    // Tapping the main area calls the fragment's onClick, which collapses the decoration strip.
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_main, "field 'mLayoutMain' and method 'onClick'");
    target.mLayoutMain = finder.castView(view, R.id.fragment_imagecreation_layout_main, "field 'mLayoutMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The toolbar and the two content containers are bound without listeners; the fragment only
    // animates them or fills them with children.
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_toolbar, "field 'mLayoutToolBar'");
    target.mLayoutToolBar = finder.castView(view, R.id.dialog_imagecreation_layout_toolbar, "field 'mLayoutToolBar'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.fragment_imagecreation_layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_content_father, "field 'mLayoutContentRoot'");
    target.mLayoutContentRoot = finder.castView(view, R.id.fragment_imagecreation_layout_content_father, "field 'mLayoutContentRoot'");
    // Setting a click listener also makes the view clickable, so taps on the menu area are
    // consumed by it even though its handler does nothing.
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_layout_menu, "field 'mLayoutMenu' and method 'onMenuClick'");
    target.mLayoutMenu = finder.castView(view, R.id.fragment_imagecreation_layout_menu, "field 'mLayoutMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    // These five indicator images are bound without listeners; the fragment toggles their
    // activated state to mark the selected category.
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_head1, "field 'mIvHead1'");
    target.mIvHead1 = finder.castView(view, R.id.fragment_imagecreation_iv_head1, "field 'mIvHead1'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_body1, "field 'mIvBody1'");
    target.mIvBody1 = finder.castView(view, R.id.fragment_imagecreation_iv_body1, "field 'mIvBody1'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_hand1, "field 'mIvHand1'");
    target.mIvHand1 = finder.castView(view, R.id.fragment_imagecreation_iv_hand1, "field 'mIvHand1'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_shoes1, "field 'mIvShoes1'");
    target.mIvShoes1 = finder.castView(view, R.id.fragment_imagecreation_iv_shoes1, "field 'mIvShoes1'");
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_face1, "field 'mIvFaces1'");
    target.mIvFaces1 = finder.castView(view, R.id.fragment_imagecreation_iv_face1, "field 'mIvFaces1'");
    // castView returns the field's declared type, so this view arrives as the custom
    // SpaceBotImageCreation without an explicit cast.
    view = finder.findRequiredView(source, R.id.fragment_imagecreation_iv_spacebot, "field 'spaceBotImageCreation'");
    target.spaceBotImageCreation = finder.castView(view, R.id.fragment_imagecreation_iv_spacebot, "field 'spaceBotImageCreation'");
    // The connection icon, show image and save image are bound for image changes only; their
    // clicks are handled by their parent layouts.
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_iv_ble1, "field 'mIvBle1'");
    target.mIvBle1 = finder.castView(view, R.id.dialog_imagecreation_iv_ble1, "field 'mIvBle1'");
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_iv_run, "field 'mIvShow'");
    target.mIvShow = finder.castView(view, R.id.dialog_imagecreation_iv_run, "field 'mIvShow'");
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_iv_save, "field 'mIvSave'");
    target.mIvSave = finder.castView(view, R.id.dialog_imagecreation_iv_save, "field 'mIvSave'");
    // The skin-show view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_imagecreation_layout_skinshow, "method 'showSkin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSkin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLayoutBody = null;
    target.mLayoutHand = null;
    target.mLayoutHead = null;
    target.mLayoutFace = null;
    target.mLayoutShoes = null;
    target.mLayoutRun = null;
    target.mLayoutReBack = null;
    target.mLayoutQuit = null;
    target.mLayoutBle = null;
    target.mIvtri = null;
    target.mLayoutMain = null;
    target.mLayoutToolBar = null;
    target.mLayoutContent = null;
    target.mLayoutContentRoot = null;
    target.mLayoutMenu = null;
    target.mIvHead1 = null;
    target.mIvBody1 = null;
    target.mIvHand1 = null;
    target.mIvShoes1 = null;
    target.mIvFaces1 = null;
    target.spaceBotImageCreation = null;
    target.mIvBle1 = null;
    target.mIvShow = null;
    target.mIvSave = null;
  }
}
