package com.dorrano.service.admin;

import com.dorrano.framework.service.AbstractPersistenceSessionAwareService;

/**
 * Base of the admin services, which read the stored entities.
 */
public abstract class AbstractAdminService extends AbstractPersistenceSessionAwareService {

}
