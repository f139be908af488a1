/*
 * Drives the key-value store client against the storage server on port 9090. Two entities with an
 * int index are written, then read, counted, queried, and one is deleted.
 */
package com.dorrano.framework.orm.persistence.adapter;

import static org.junit.Assert.assertEquals;

import com.dorrano.framework.intergation.http.WebAppFixture;
import com.dorrano.framework.orm.dataproxy.thrift.Condition;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DorraNoStoreImplTest {

  @Test
  public void storesFindsCountsAndDeletes() throws Exception {
    // Called only to make sure the storage server is running.
    WebAppFixture.url();
    KeyValueStore store = new DorraNoStoreImpl("localhost", 9090);
    store.putEntity("com.foo.Thing", "t1", "{\"n\":5}", "test", Arrays.asList("n"), Arrays.asList("5"), Arrays.asList("int"));
    store.putEntity("com.foo.Thing", "t2", "{\"n\":12}", "test", Arrays.asList("n"), Arrays.asList("12"), Arrays.asList("int"));
    assertEquals("{\"n\":5}", store.getEntity("com.foo.Thing", "t1", "test"));
    assertEquals(2, store.countEntities("com.foo.Thing", "n", "test"));
    // GT 9 with offset 0 and limit 10 matches only n=12; the values are compared as numbers
    // because the index type is not String.
    assertEquals(Arrays.asList("{\"n\":12}"), store.queryEntityList("com.foo.Thing", new Condition("n", "GT", "9", 0, 10), "test"));

    store.delEntity("com.foo.Thing", "t1", Arrays.asList("n"), "test");
    // A deleted key reads back as an empty string, not null, and getEntityList simply leaves it
    // out.
    assertEquals("", store.getEntity("com.foo.Thing", "t1", "test"));
    assertEquals(Collections.singletonMap("t2", "{\"n\":12}"), store.getEntityList("com.foo.Thing", Arrays.asList("t1", "t2"), "test"));
  }
}
