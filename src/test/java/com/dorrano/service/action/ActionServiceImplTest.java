/*
 * Sends one batch of actions for user u1 through the HTTP service and checks each reply and the
 * stored user. It then checks that an action for an unknown user is reported.
 */
package com.dorrano.service.action;

import static com.dorrano.framework.intergation.http.WebAppFixture.OAUTH;
import static com.dorrano.framework.intergation.http.WebAppFixture.call;
import static org.junit.Assert.assertEquals;

import com.dorrano.framework.orm.session.SessionFactory;
import com.dorrano.service.user.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class ActionServiceImplTest
{

    @Test
    public void runsABatchAndStoresTheUser()
        throws Exception
    {
        // Actions run in order within one batch. createUser stores u1 at level 1, and updateUser
        // then raises it to 3. The unknown third name gives an error entry instead of failing the
        // batch.
        JSONObject reply = JSONObject.fromObject( call( "{\"service\":\"action\",\"method\":\"execute\",\"userID\":\"u1\","
            + "\"params\":{\"id\":7,\"data\":[{\"name\":\"createUser\",\"params\":{\"id\":\"u1\",\"level\":1}},"
            + "{\"name\":\"updateUser\",\"params\":{\"level\":3}},{\"name\":\"noSuchAction\"}]}}", OAUTH ) );
        assertEquals( 7, reply.getInt( "id" ) );
        JSONArray results = reply.getJSONArray( "results" );
        // Each batch entry holds its action's reply under result, and that success reply holds the
        // user under result again.
        assertEquals( 1, results.getJSONObject( 0 ).getJSONObject( "result" ).getJSONObject( "result" ).getInt( "level" ) );
        assertEquals( 3, results.getJSONObject( 1 ).getJSONObject( "result" ).getJSONObject( "result" ).getInt( "level" ) );
        assertEquals( "action name NoSuchAction not defined in action.xml",
                      results.getJSONObject( 2 ).getJSONObject( "result" ).getString( "message" ) );
        // Reads straight from storage, which shows the update was persisted and not only returned.
        assertEquals( 3, SessionFactory.openSession().get( User.class, "u1" ).get( "level" ) );

        assertEquals( true, call( "{\"service\":\"action\",\"method\":\"execute\",\"userID\":\"nobody\","
            + "\"params\":{\"data\":[{\"name\":\"updateUser\",\"params\":{\"level\":3}}]}}", OAUTH )
            .contains( "user uid nobody not exists" ) );
    }

}
