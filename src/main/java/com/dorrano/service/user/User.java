/*
 * A stored entity keyed by its id string, with level indexed; the admin tests count and query
 * users by that level.
 */
package com.dorrano.service.user;

import com.dorrano.framework.orm.annotation.Entity;
import com.dorrano.framework.orm.annotation.Index;
import com.dorrano.framework.orm.dao.active_record.ActiveRecord;

/**
 * A player, stored under its id.
 */
@Entity
public class User
    extends ActiveRecord
{

    protected String id;

    @Index
    protected int level;

}
