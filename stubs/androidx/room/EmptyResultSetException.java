package androidx.room;

/**
 * Stand-in for room-rxjava2's exception (that artifact is not served): thrown by a Single query
 * that found no row.
 */
public class EmptyResultSetException extends RuntimeException
{
	public EmptyResultSetException(String message)
	{
		super(message);
	}
}
