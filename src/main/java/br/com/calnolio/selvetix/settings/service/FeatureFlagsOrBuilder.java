package br.com.calnolio.selvetix.settings.service;

/**
 * Read-only view shared by FeatureFlags and its Builder; the map is keyed by flag name.
 */
public interface FeatureFlagsOrBuilder extends
    // @@protoc_insertion_point(interface_extends:FeatureFlags)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */
  int getFeatureFlagsSentCount();
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */
  boolean containsFeatureFlagsSent(
      String key);
  /**
   * Use {@link #getFeatureFlagsSentMap()} instead.
   */
  @Deprecated
  java.util.Map<String, String>
  getFeatureFlagsSent();
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */

  java.util.Map<String, String>
  getFeatureFlagsSentMap();
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */

  /* nullable */
String getFeatureFlagsSentOrDefault(
      String key,
      /* nullable */
String defaultValue);
  /**
   * <code>map&lt;string, string&gt; feature_flags_sent = 1;</code>
   */

  String getFeatureFlagsSentOrThrow(
      String key);

  /**
   * <code>double last_updated = 2;</code>
   */
  double getLastUpdated();
}
