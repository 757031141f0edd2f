// Stand-in for android-transcoder's OutputFormatUnavailableException (plain stand-in).
package net.ypresto.androidtranscoder.format;

public class OutputFormatUnavailableException extends RuntimeException {
    public OutputFormatUnavailableException(String detailMessage) {
        super(detailMessage);
    }
}
