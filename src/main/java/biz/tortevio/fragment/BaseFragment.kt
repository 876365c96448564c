/*
 * Base for the player activity's fragments, giving them the activity-scoped PlayViewModel, the
 * host as PlayActivity, its play service, and a disposable container emptied on every stop.
 */
package biz.tortevio.fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import io.reactivex.disposables.CompositeDisposable

import ru.jalvebex.core.PlayActivity
import ru.jalvebex.core.PlayViewModel
import ru.jalvebex.core.service.PlayService

abstract class BaseFragment @JvmOverloads constructor(
    @LayoutRes contentLayoutId: Int = 0
) : Fragment(contentLayoutId) {
    protected val disposables = CompositeDisposable()
    protected val playViewModel by activityViewModels<PlayViewModel>()
    /**
     * Null when the host is not a PlayActivity, which also makes playService null.
     */
    protected val playActivity
        get() = activity as? PlayActivity
    protected val playService
        get() = playActivity?.playService

    override fun onStop() {
        super.onStop()
        // Using clear rather than dispose keeps the container usable for the next onStart.
        disposables.clear()
    }
}
