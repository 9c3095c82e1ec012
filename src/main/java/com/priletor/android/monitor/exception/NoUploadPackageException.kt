package com.priletor.android.monitor.exception

/** Thrown when a batch or a log directory has nothing left to upload. */
class NoUploadPackageException(message: String) : RuntimeException(message)
