package com.calravo.core.download.sdm;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

/**
 * must invoke {@link DownloadQueryHelper#setContext(Context)} before any query method
 */
public final class DownloadQueryHelper
{
	/**
	 * Stays null until setContext is called. Every query method dereferences it.
	 */
	private Context context = null;
	private boolean enabled = true;
	private int flags = 0;
    private String tableName = "downloads";

    private DownloadQueryHelper() { }

    /**
     * Returns a new instance on every call, so no context is shared between callers.
     */
    public static DownloadQueryHelper getInstance()
    {
        return new DownloadQueryHelper();
    }

    /**
     * stores the application context used for the queries
     * @param context
     * @return DownloadQueryHelper
     */
    public DownloadQueryHelper setContext(Context context)
    {
        // The application context is kept so the helper does not hold on to an Activity. context
        // must not be null.
        this.context = context.getApplicationContext();
        return this;
    }

	/**
	 * 0 index is {@link DownloadManager#COLUMN_BYTES_DOWNLOADED_SO_FAR}
	 * 1 index is {@link DownloadManager#COLUMN_TOTAL_SIZE_BYTES}
	 * 2 index is {@link DownloadManager#COLUMN_STATUS}
	 * defaults are -1, -1 and 0 when the download is not found
	 * @param id @see {@link DownloadManager#enqueue(DownloadManager.Request)}
	 * @return int[]
	 */
	public int[] queryProgress(long id)
	{
		// These defaults are returned unchanged when no row matches the id. Status 0 is not a
		// DownloadManager status, so callers can treat it as "not found".
		int[] progress = new int[] {-1, -1, 0};
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		if (query != null)
		{
			DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor c = null;
			try
			{
				c = dm.query(query);
				// Filtering by id gives at most one row, so only the first row is read.
				if (c != null && c.moveToFirst())
				{
					progress[0] = c.getInt(
							c.getColumnIndexOrThrow(
									DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					progress[1] = c.getInt(
							c.getColumnIndexOrThrow(
									DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					progress[2] = c.getInt(
							c.getColumnIndex(
                                    DownloadManager.COLUMN_STATUS));
				}
			}
			finally
			{
				// The cursor is closed in finally, so it is released even if reading a column
				// throws.
				if (c != null)
				{
					c.close();
				}
			}
		}

		return progress;
	}

	/**
	 * the {@link DownloadManager#COLUMN_STATUS} of the download, 0 if it is not found
	 */
	public int queryStatus(long id)
	{
		// Only the status element of the progress array is used.
		int[] progress = queryProgress(id);
		return progress[2];
	}

	/**
     * @see DownloadManager#COLUMN_LOCAL_FILENAME
     * @param id @see {@link DownloadManager#enqueue(DownloadManager.Request)}
     * @return the local file name, or null if the download is not found
	 */
	public String queryLocalFilename(long id)
	{
        String local = null;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		if (query != null)
		{
			DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor c = null;
			try
			{
				c = dm.query(query);
				if (c != null && c.moveToFirst())
				{
					local = c.getString(
							c.getColumnIndex(
									DownloadManager.COLUMN_LOCAL_FILENAME));
				}
			}
			finally
			{
				if (c != null)
				{
					c.close();
				}
			}
		}
        return local;
	}

    /**
     * @see {@link DownloadManager#COLUMN_REASON}
     * @param id @see {@link DownloadManager#enqueue(DownloadManager.Request)}
     * @return the reason, or an empty string if it cannot be queried
     */
    public String queryFailureReason(long id)
    {
        // Returns "" when the service, the cursor or the row is missing. The reason column is read
        // with getString.
        String reason = "";
        DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null)
        {
            return reason;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        if (query == null)
        {
            return reason;
        }
        query.setFilterById(id);
        // The cursor is null-checked before the try block. Once it is non-null, finally always
        // closes it.
        Cursor cursor = dm.query(query);
        if (cursor == null)
        {
            return reason;
        }
        try
        {
            if (cursor.moveToFirst())
            {
                reason = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return reason;
    }

    /**
     * @see {@link DownloadManager#COLUMN_MEDIA_TYPE}
     * @param id @see {@link DownloadManager#enqueue(DownloadManager.Request)}
     * @return the media type, or null if the download is not found
     */
    public String queryMediaType(long id)
    {
        String localUri = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        if (query != null)
        {
            DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = null;
            try
            {
                c = dm.query(query);
                // Returns null when no row matches, so callers must check for null or empty.
                if (c != null && c.moveToFirst())
                {
                    localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                }
            }
            finally
            {
                if (c != null)
                {
                    c.close();
                }
            }
        }
        return localUri;
    }
}
