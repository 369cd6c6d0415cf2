/*
 * Abstract ViewHolder base whose wrapped view type is fixed to an AdapterView of any adapter.
 */
package unnamed;

import android.widget.AdapterView;

import androidx.annotation.NonNull;

public abstract class AdapterViewWrapper extends ViewHolder<AdapterView<?>> {
    public AdapterViewWrapper(@NonNull AdapterView<?> itemView) {
        super(itemView);
    }
}
