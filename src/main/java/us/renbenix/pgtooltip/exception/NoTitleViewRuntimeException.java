/*
 * Unchecked exception with a fixed message, for when no title view is found.
 */
package us.renbenix.pgtooltip.exception;

/**
 * Description: 异常
 */
public class NoTitleViewRuntimeException extends RuntimeException {


    public NoTitleViewRuntimeException() {
        super("No title View found. Are you sure it exists?");
    }
}
