// Stand-in for RxFFmpeg's RxFFmpegInvoke (plain stand-in: the real one runs native FFmpeg, which
// can't be loaded here). Nothing is encoded: for a command with one input (-i) and an output path
// (its last argument), the input file is copied unchanged to the output path; any other command
// leaves the files as they are. Either way the command reports 100% and finishes, on the main
// thread, the way a completed run does.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) {
                long start = System.currentTimeMillis();
                copyInputToOutput(command);
                emitter.onNext(new RxFFmpegProgress(100, System.currentTimeMillis() - start));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void copyInputToOutput(String[] command) {
        if (command == null || command.length < 2) {
            return;
        }
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                if (input != null) {
                    return;
                }
                input = command[i + 1];
            }
        }
        String output = command[command.length - 1];
        if (input == null || output == null || output.startsWith("-") || output.equals(input)) {
            return;
        }
        File in = new File(input);
        if (!in.isFile()) {
            return;
        }
        File out = new File(output);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
