package br.com.calnolio.selvetix.settings.service;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class FeatureFlags extends
    GeneratedMessageLite<FeatureFlags, FeatureFlags.Builder> implements
    // @@protoc_insertion_point(message_implements:FeatureFlags)
    FeatureFlagsOrBuilder {
  public static final int FEATURE_FLAGS_SENT_FIELD_NUMBER = 1;
  private static final class FeatureFlagsSentDefaultEntryHolder {
    static final MapEntryLite<String, String> defaultEntry =
        MapEntryLite.<String, String>newDefaultInstance(
            WireFormat.FieldType.STRING,
            "",
            WireFormat.FieldType.STRING,
            "");
  }
  @SuppressWarnings("serial")
  private MapFieldLite<String, String> featureFlagsSent_ =
      MapFieldLite.emptyMapField();
  private MapFieldLite<String, String>
  internalGetFeatureFlagsSent() {
    return featureFlagsSent_;
  }
  private MapFieldLite<String, String>
  internalGetMutableFeatureFlagsSent() {
    if (!featureFlagsSent_.isMutable()) {
      featureFlagsSent_ = featureFlagsSent_.mutableCopy();
    }
    return featureFlagsSent_;
  }

  public int getFeatureFlagsSentCount() {
    return internalGetFeatureFlagsSent().size();
  }
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */

  @Override
  public boolean containsFeatureFlagsSent(
      String key) {
    key.getClass();
    return internalGetFeatureFlagsSent().containsKey(key);
  }
  /**
   * Use {@link #getFeatureFlagsSentMap()} instead.
   */
  @Override
  @Deprecated
  public java.util.Map<String, String> getFeatureFlagsSent() {
    return getFeatureFlagsSentMap();
  }
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */
  @Override

  public java.util.Map<String, String> getFeatureFlagsSentMap() {
    return java.util.Collections.unmodifiableMap(
        internalGetFeatureFlagsSent());
  }
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */
  @Override

  public String getFeatureFlagsSentOrDefault(
      String key,
      String defaultValue) {
    key.getClass();
    java.util.Map<String, String> map =
        internalGetFeatureFlagsSent();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */
  @Override

  public String getFeatureFlagsSentOrThrow(
      String key) {
    key.getClass();
    java.util.Map<String, String> map =
        internalGetFeatureFlagsSent();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private java.util.Map<String, String>
  getMutableFeatureFlagsSentMap() {
    return internalGetMutableFeatureFlagsSent();
  }

  public static final int LAST_UPDATED_FIELD_NUMBER = 2;
  private double lastUpdated_;
  /**
   * <code>double last_updated = 2;</code>
   */
  @Override

  public double getLastUpdated() {
    return lastUpdated_;
  }
  /**
   * <code>double last_updated = 2;</code>
   */
  private void setLastUpdated(double value) {

    lastUpdated_ = value;
  }
  /**
   * <code>double last_updated = 2;</code>
   */
  private void clearLastUpdated() {
    lastUpdated_ = 0D;
  }

  public static FeatureFlags parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static FeatureFlags parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FeatureFlags parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static FeatureFlags parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FeatureFlags parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static FeatureFlags parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FeatureFlags parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static FeatureFlags parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FeatureFlags parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static FeatureFlags parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FeatureFlags parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static FeatureFlags parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(FeatureFlags prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code FeatureFlags}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        FeatureFlags, Builder> implements
      // @@protoc_insertion_point(builder_implements:FeatureFlags)
      FeatureFlagsOrBuilder {
    // Construct using br.com.calnolio.selvetix.settings.service.FeatureFlags.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public int getFeatureFlagsSentCount() {
      return instance.getFeatureFlagsSentMap().size();
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */
    @Override

    public boolean containsFeatureFlagsSent(
        String key) {
      key.getClass();
      return instance.getFeatureFlagsSentMap().containsKey(key);
    }

    public Builder clearFeatureFlagsSent() {
      copyOnWrite();
      instance.getMutableFeatureFlagsSentMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */
    public Builder removeFeatureFlagsSent(
        String key) {
      key.getClass();
      copyOnWrite();
      instance.getMutableFeatureFlagsSentMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getFeatureFlagsSentMap()} instead.
     */
    @Override
    @Deprecated
    public java.util.Map<String, String> getFeatureFlagsSent() {
      return getFeatureFlagsSentMap();
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */
    @Override
    public java.util.Map<String, String> getFeatureFlagsSentMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getFeatureFlagsSentMap());
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */
    @Override

    public String getFeatureFlagsSentOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      java.util.Map<String, String> map = instance.getFeatureFlagsSentMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */
    @Override

    public String getFeatureFlagsSentOrThrow(
        String key) {
      key.getClass();
      java.util.Map<String, String> map = instance.getFeatureFlagsSentMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder putFeatureFlagsSent(
        String key,
        String value) {
      key.getClass();
      value.getClass();
      copyOnWrite();
      instance.getMutableFeatureFlagsSentMap().put(key, value);
      return this;
    }
    /**
     * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
     */

    public Builder putAllFeatureFlagsSent(
        java.util.Map<String, String> values) {
      copyOnWrite();
      instance.getMutableFeatureFlagsSentMap().putAll(values);
      return this;
    }


    @Override
    public double getLastUpdated() {
      return instance.getLastUpdated();
    }
    /**
     * <code>double last_updated = 2;</code>
     */
    public Builder setLastUpdated(double value) {
      copyOnWrite();
      instance.setLastUpdated(value);
      return this;
    }
    /**
     * <code>double last_updated = 2;</code>
     */
    public Builder clearLastUpdated() {
      copyOnWrite();
      instance.clearLastUpdated();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:FeatureFlags)
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FeatureFlags();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "featureFlagsSent_",
            FeatureFlagsSentDefaultEntryHolder.defaultEntry,
            "lastUpdated_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0001" +
              "2\u0002\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FeatureFlags> parser = PARSER;
        if (parser == null) {
          synchronized (FeatureFlags.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<FeatureFlags>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:FeatureFlags)
  private static final FeatureFlags DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FeatureFlags();
    GeneratedMessageLite.registerDefaultInstance(
      FeatureFlags.class, DEFAULT_INSTANCE);
  }

  public static FeatureFlags getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FeatureFlags> PARSER;

  public static com.google.protobuf.Parser<FeatureFlags> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
