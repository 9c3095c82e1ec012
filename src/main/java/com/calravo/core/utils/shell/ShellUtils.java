package com.calravo.core.utils.shell;

import com.calravo.core.utils.io.StreamUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Shell命令工具类
 */
public class ShellUtils {

    /** The exit code and the output of a command */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs command in sh (su when root) and waits for it. result is its exit code, or -1 when it
     * cannot be run (errorMsg then says why).
     */
    public static CommandResult execCommand(String command, boolean root) {
        try {
            final Process process = new ProcessBuilder(root ? "su" : "sh", "-c", command).start();
            process.getOutputStream().close();
            FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return StreamUtils.readToString(process.getErrorStream());
                }
            });
            new Thread(errTask).start();
            String out = StreamUtils.readToString(process.getInputStream());
            String err = errTask.get();
            return new CommandResult(process.waitFor(), out, err);
        } catch (Exception e) {
            return new CommandResult(-1, "", String.valueOf(e));
        }
    }
}
