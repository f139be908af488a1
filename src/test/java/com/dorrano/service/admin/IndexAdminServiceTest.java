/*
 * Stores five users with levels 0 to 4 directly through a persistence session. It then queries
 * them over HTTP through the admin index service and checks how that service refuses bad queries.
 */
package com.dorrano.service.admin;

import static com.dorrano.framework.intergation.http.WebAppFixture.ADMIN;
import static com.dorrano.framework.intergation.http.WebAppFixture.call;
import static org.junit.Assert.assertEquals;

import com.dorrano.framework.intergation.http.WebAppFixture;
import com.dorrano.framework.orm.session.PersistenceSession;
import com.dorrano.framework.orm.session.SessionFactory;
import com.dorrano.service.user.User;

import java.util.Arrays;
import java.util.HashSet;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class IndexAdminServiceTest {

  private static String query(String params) throws Exception {
    // Wraps the params in an indexAdmin query envelope signed with the admin secret.
    return call("{\"service\":\"indexAdmin\",\"method\":\"query\",\"params\":{" + params + "}}", ADMIN);
  }

  @Test
  public void queriesStoredUsersByLevel() throws Exception {
    WebAppFixture.url();
    PersistenceSession session = SessionFactory.openSession();
    for (int level = 0; level < 5; level++) {
      User user = new User();
      user.set("id", "level" + level);
      user.set("level", level);
      session.put(user);
    }
    session.flush();
    User stored = session.get(User.class, "level3");
    // Two gets of the same key must give users that are equal and have the same hash code, or the
    // HashSet lookup fails.
    assertEquals(true, new HashSet<User>(Arrays.asList(stored)).contains(session.get(User.class, "level3")));

    JSONArray users = JSONObject.fromObject(query("\"className\":\"com.dorrano.service.user.User\","
        + "\"attribute\":\"level\",\"operator\":\">=\",\"value\":\"2\",\"limit\":\"2\"")).getJSONArray("result");
    // Levels 2, 3 and 4 match >= 2, and a limit of 2 keeps two of them. Each user is checked only
    // against the bound, since other tests may also store users.
    assertEquals(2, users.size());
    for (Object user : users) {
      assertEquals(true, ((JSONObject) user).getInt("level") >= 2);
    }
  }

  @Test
  public void refusesAMissingClassOrAnUnknownOperator() throws Exception {
    assertEquals("{\"message\":\"no class\",\"status\":\"clientError\"}", query("\"attribute\":\"level\""));
    // An unknown operator such as ~ is reported as no attribute, not as a bad operator.
    assertEquals("{\"message\":\"no attribute\",\"status\":\"clientError\"}", query(
        "\"className\":\"com.dorrano.service.user.User\",\"attribute\":\"level\",\"operator\":\"~\",\"value\":\"2\""));
  }
}
