package com.sc.lazada.platform.service;

/**
 * Service interface.
 */
public interface IService {

}
