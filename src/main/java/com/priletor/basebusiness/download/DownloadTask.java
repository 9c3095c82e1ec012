package com.priletor.basebusiness.download;

import com.priletor.basebusiness.repository.IBaseBusinessApiService;
import com.priletor.core.network.retrofit.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * Downloads one URL into one file and reports progress and results to the listener; cancel() stops
 * it.
 */
public class DownloadTask {
    private RetrofitFactory client;
    private DownloadListener listener;
    private Disposable disposable;

    private File file;

    public DownloadTask(RetrofitFactory client, String filePath, DownloadListener listener) {
        this(client, new File(filePath), listener);
    }

    public DownloadTask(RetrofitFactory client, File filePath, DownloadListener listener) {
        this.client = client;
        this.listener = listener;
        this.file = filePath;
    }

    public void download(final String url) {
        if (listener != null) {
            listener.onStart(url);
        }
        disposable = client.create("http://www.example.com", IBaseBusinessApiService.class)
                .download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<DownloadProgress>>() {
                    @Override
                    public ObservableSource<DownloadProgress> apply(final ResponseBody body) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<DownloadProgress>() {
                            @Override
                            public void subscribe(ObservableEmitter<DownloadProgress> emitter) throws Exception {
                                // Once cancel() has disposed the chain, the body is not written
                                // and nothing is emitted.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                writeToFile(url, emitter, body);
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<DownloadProgress>() {
                    @Override
                    public void accept(DownloadProgress progress) throws Exception {
                        DownloadListener current = listener;
                        if (current != null) {
                            current.onProgress(url, progress.getDownloaded(), progress.getTotal(),
                                    progress.formatPercent());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (file != null) {
                            file.delete();
                        }
                        if (listener != null) {
                            listener.onError(url, throwable != null ? throwable.getMessage() : "download failed");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (listener != null) {
                            listener.onFinished(url);
                        }
                    }
                })
                .subscribe(new Consumer<DownloadProgress>() {
                    @Override
                    public void accept(DownloadProgress progress) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Already reported to the listener in doOnError.
                    }
                });
    }


    /**
     * Any exception, including one from creating the file or reading the body, ends the stream
     * through onError instead of being thrown.
     */
    private void writeToFile(String url, ObservableEmitter<DownloadProgress> emitter, ResponseBody body) {
        try {
            ensureParentDir();

            DownloadProgress progress = new DownloadProgress();
            progress.setTotal(body.contentLength());
            progress.setFileName(file.getName());
            progress.setUrl(url);
            progress.setMimeType(body.contentType() != null ? body.contentType().toString() : null);

            if (!file.exists()) {
                file.createNewFile();
            }

            // Okio.sink(File) does not append, so an existing file is overwritten from the start.
            Sink sink = Okio.sink(file);
            BufferedSink bufferedSink = Okio.buffer(sink);
            try {
                Buffer buffer = bufferedSink.buffer();

                long downloaded = 0;
                long read;
                final long bandwith = 100 * 1024;
                BufferedSource source = body.source();
                // Reads at most 100 KiB per step into the sink's buffer and emits it to the file at
                // once. Memory stays near one chunk, and progress is reported once per chunk.
                while ((read = source.read(buffer, bandwith)) != -1) {
                    bufferedSink.emit();
                    downloaded += read;

                    progress.setDownloaded(downloaded);
                    // The same progress object is emitted every time and changed between emissions, so
                    // anyone holding it sees the latest counts.
                    emitter.onNext(progress);
                }

                source.close();
                bufferedSink.flush();
            } finally {
                body.close();
                bufferedSink.close();
                sink.close();
            }
            emitter.onComplete();

        } catch (Exception ex) {
            emitter.onError(ex);
        }
    }


    private void ensureParentDir() throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Clearing the listener keeps late callbacks from reaching it after cancellation.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        listener = null;
    }

    public interface DownloadListener {
        void onStart(String url);

        void onProgress(String url, long downloaded, long total, String percentStr);

        void onError(String url, String message);

        void onFinished(String url);
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its DownloadTask.
     */
    public class DownloadProgress {
        private String fileName;

        private String mimeType;

        private String url;

        private long downloaded;

        private long total;

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public long getDownloaded() {
            return downloaded;
        }

        public void setDownloaded(long downloaded) {
            this.downloaded = downloaded;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        /**
         * Formats downloaded/total with at least two decimals: 512 of 2048 gives 0.25, shown as
         * "25.00%" in a US locale. A total of 0 yields zero instead of dividing by it.
         */
        public String formatPercent() {
            double pecent = (total == 0) ? 0 : (downloaded * 1.0 / total);
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(2);
            String pecentStr = format.format(pecent);

            return pecentStr;
        }
    }
}
