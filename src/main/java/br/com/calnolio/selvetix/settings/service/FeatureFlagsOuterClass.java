/*
 * Holds no extensions; registerAllExtensions leaves the registry unchanged.
 */
package br.com.calnolio.selvetix.settings.service;

import com.google.protobuf.ExtensionRegistryLite;

public final class FeatureFlagsOuterClass {
  private FeatureFlagsOuterClass() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
