package com.syvetor.basis.net;

/** The server's error answer: HTTP status, the server's own code and message, and the raw response. */
public class CommonServerError extends StarbabaServerError {
    private int status;
    private int errorCode;
    private String message;
    private String response;

    public CommonServerError() {
    }

    public CommonServerError(String detail) {
        super(detail);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /** The server's message when it gave one. */
    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
