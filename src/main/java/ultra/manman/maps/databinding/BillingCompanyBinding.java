/*
 * The billing_company views are looked up by id once, from the root passed to a concrete
 * subclass's constructor, and kept as public fields. A view that the inflated layout variant lacks
 * leaves its field null. The two subclasses add nothing, so only their class shows which layout
 * variant was bound.
 */
package ultra.manman.maps.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ultra.manman.maps.R;

// The binding of layout billing_company: a field for each view with an id
public abstract class BillingCompanyBinding extends ViewDataBinding {
  public final FrameLayout closedScreen;
  public final TextView firxstTxxxextTitle;
  public final Button forButton;
  /**
   * An ImageView despite its name. LuxuryMapsTest waits for a GifDrawable to appear in it.
   */
  public final ImageView longButxton;
  public final TextView seconChapter;
  public final TextView seconChapter2;
  public final TextView terxxmSuser;
  /**
   * LuxuryMapsTest expects this VideoView to be given the raw mapspres resource URI.
   */
  public final VideoView xvidxxxx;
  public final TextView xxprivxx;

  protected BillingCompanyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    closedScreen = root.findViewById(R.id.closedScreen);
    firxstTxxxextTitle = root.findViewById(R.id.firxstTxxxextTitle);
    forButton = root.findViewById(R.id.forButton);
    longButxton = root.findViewById(R.id.longButxton);
    seconChapter = root.findViewById(R.id.seconChapter);
    seconChapter2 = root.findViewById(R.id.seconChapter2);
    terxxmSuser = root.findViewById(R.id.terxxmSuser);
    xvidxxxx = root.findViewById(R.id.xvidxxxx);
    xxprivxx = root.findViewById(R.id.xxprivxx);
  }
}
