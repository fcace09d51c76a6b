/*
 * Holds the protobuf file descriptor for the CargoRelay proto file, together with the per-message
 * descriptors and field accessor tables that the CargoDelivery and CargoDeliveryAck classes use
 * for reflection. The static initializer builds all of them once from serialized descriptor data,
 * so getDescriptor returns a ready value once the class is loaded.
 */
package tech.solbezo.relaynet.cogrpc;

public final class Cogrpc {
  private Cogrpc() {}
  /**
   * The proto declares no extensions, so there is nothing to register.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The full registry is a subtype of the lite one, so this cast lets both overloads share one
    // body.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_relaynet_cogrpc_CargoDelivery_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_relaynet_cogrpc_CargoDelivery_fieldAccessorTable;
  static final com.google.protobuf.Descriptors.Descriptor
    internal_static_relaynet_cogrpc_CargoDeliveryAck_descriptor;
  static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_relaynet_cogrpc_CargoDeliveryAck_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\014cogrpc.proto\022\017relaynet.cogrpc\"*\n\rCargo" +
      "Delivery\022\n\n\002id\030\001 \001(\t\022\r\n\005cargo\030\002 \001(\f\"\036\n\020Ca" +
      "rgoDeliveryAck\022\n\n\002id\030\001 \001(\t2\272\001\n\nCargoRela" +
      "y\022U\n\014DeliverCargo\022\036.relaynet.cogrpc.Carg" +
      "oDelivery\032!.relaynet.cogrpc.CargoDeliver" +
      "yAck(\0010\001\022U\n\014CollectCargo\022!.relaynet.cogrp" +
      "c.CargoDeliveryAck\032\036.relaynet.cogrpc.Car" +
      "goDelivery(\0010\001B \n\034tech.solbezo.relaynet" +
      ".cogrpcP\001b\006proto3"
    };
    // Parses the serialized data with an empty dependency array; the message descriptors and
    // accessor tables below read from it, so they must come after this line.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Indexes 0 and 1 follow the order of the message types in the data; the accessor tables'
    // camel-case names guide reflection to each message's accessors, such as getId and getCargo.
    internal_static_relaynet_cogrpc_CargoDelivery_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_relaynet_cogrpc_CargoDelivery_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_relaynet_cogrpc_CargoDelivery_descriptor,
        new java.lang.String[] { "Id", "Cargo", });
    internal_static_relaynet_cogrpc_CargoDeliveryAck_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_relaynet_cogrpc_CargoDeliveryAck_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_relaynet_cogrpc_CargoDeliveryAck_descriptor,
        new java.lang.String[] { "Id", });
  }
}
