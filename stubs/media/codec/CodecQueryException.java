// Stands in for CameraX's InvalidConfigException.
package media.codec;

public class CodecQueryException extends Exception {
    public CodecQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
