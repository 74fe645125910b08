/*
 * Converts between a stored entity type E and a model type M.
 */
package com.taobao.qianniu.qap.data;

public interface EntityMapper<E, M> {
    M fromEntity(E entity);

    E toEntity(M model);
}
