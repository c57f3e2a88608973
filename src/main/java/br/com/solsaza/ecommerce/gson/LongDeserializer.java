/*
 * Gson deserializer that reads the element as a string and parses it to Long. Unparseable text
 * becomes 0 instead of an error: "9223372036854775808", one past Long.MAX_VALUE, gives 0.
 */
package br.com.solsaza.ecommerce.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class LongDeserializer
  implements JsonDeserializer<Long>
{
  public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
  {
    // Only NumberFormatException is caught; any exception thrown by getAsString still propagates.
    try
    {
      return Long.valueOf(Long.parseLong(json.getAsString()));
    } catch (NumberFormatException e) {
    }
    return Long.valueOf(0L);
  }
}
