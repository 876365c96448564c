package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Stand-in for room-rxjava2's RxRoom (that artifact is not served): a Flowable that runs the query
 * when subscribed and again after every write that the database's InvalidationTracker reports on
 * the given tables. A query that finds nothing emits nothing.
 */
public final class RxRoom
{
	private RxRoom()
	{
	}

	public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
			final String[] tableNames, final Callable<T> callable)
	{
		final Scheduler scheduler = Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
		final Flowable<Object> changes = Flowable.create(emitter -> {
			final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames)
			{
				@Override
				public void onInvalidated(@NonNull Set<String> tables)
				{
					emitter.onNext(tables);
				}
			};
			database.getInvalidationTracker().addObserver(observer);
			emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
			emitter.onNext(tableNames);
		}, BackpressureStrategy.LATEST);
		return changes.subscribeOn(scheduler)
				.unsubscribeOn(scheduler)
				.observeOn(scheduler)
				.concatMapMaybe(change -> Maybe.fromCallable(callable));
	}
}
