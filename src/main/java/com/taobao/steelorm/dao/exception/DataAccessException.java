package com.taobao.steelorm.dao.exception;

/**
 * Thrown when a row can't be mapped to or from an entity.
 */
public class DataAccessException extends RuntimeException {

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(Throwable cause) {
        super(cause);
    }
}
