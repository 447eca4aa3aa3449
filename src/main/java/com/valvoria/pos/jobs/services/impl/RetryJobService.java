/*
 * Provides the retry job service for this device; all job behaviour comes from ARetryJobService.
 */
package com.valvoria.pos.jobs.services.impl;

import com.valvoria.common.jobs.services.impl.ARetryJobService;
import com.valvoria.pos.Pos;
import com.galbedex.key.services.impl.WposKeyServiceImpl;

public class RetryJobService extends ARetryJobService {

    public RetryJobService() {
        new WposKeyServiceImpl(Pos.context);
    }
}
