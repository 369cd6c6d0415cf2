/*
 * Bundles what is needed to obtain a view model: its class, a lifecycle owner, and optional
 * extras, a store-owner supplier and an initializer factory.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

class ViewModelParams<T: Any>(
    val viewModelClass: KClass<T>,
    val owner: LifecycleOwner,
    val extras: ViewModelExtras? = null,
    val storeOwnerProvider: (()-> ViewModelStoreOwner)? = null,
    val initializer: (() -> ViewModelInitializer)? = null
)
