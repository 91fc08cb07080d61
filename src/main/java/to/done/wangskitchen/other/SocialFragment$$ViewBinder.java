/*
 * Copies the four share icons of a SocialFragment's inflated layout into its fields, and later
 * clears them. bind looks up each id in the source as a required view and casts it to the field's
 * type. unbind sets the same four fields back to null.
 */
package to.done.wangskitchen.other;

import android.view.View;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

public class SocialFragment$$ViewBinder<T extends SocialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text only labels the error ButterKnife raises when the id is missing from
    // the source.
    view = finder.findRequiredView(source, R.id.facebookShare, "field 'facebookShare'");
    target.facebookShare = finder.castView(view, R.id.facebookShare, "field 'facebookShare'");
    view = finder.findRequiredView(source, R.id.twitterShare, "field 'twitterShare'");
    target.twitterShare = finder.castView(view, R.id.twitterShare, "field 'twitterShare'");
    view = finder.findRequiredView(source, R.id.whatsappShare, "field 'whatsappShare'");
    target.whatsappShare = finder.castView(view, R.id.whatsappShare, "field 'whatsappShare'");
    view = finder.findRequiredView(source, R.id.emailShare, "field 'emailShare'");
    target.emailShare = finder.castView(view, R.id.emailShare, "field 'emailShare'");
  }

  @Override public void unbind(T target) {
    target.facebookShare = null;
    target.twitterShare = null;
    target.whatsappShare = null;
    target.emailShare = null;
  }
}
