/*
 * Unchecked exception for SVG helper failures, with message-only, message-and-cause and cause-only
 * forms.
 */
package com.lib.collageview.helpers.svg;

public class SvgException extends RuntimeException {

    public SvgException(String message) {
        super(message);
    }

    public SvgException(String message, Throwable cause) {
        super(message, cause);
    }

    public SvgException(Throwable cause) {
        super(cause);
    }
}
