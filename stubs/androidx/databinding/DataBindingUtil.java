// Stand-in for the androidx.databinding runtime, which no registry here serves: setContentView sets
// the layout and hands its root view to the DataBinderMapperImpl of the application's package.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        try {
            DataBinderMapper mapper = (DataBinderMapper) Class.forName(activity.getPackageName() + ".DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance();
            return (T) mapper.getDataBinder(null, root, layoutId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
