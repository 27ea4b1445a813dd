package plugin

import io.flutter.plugin.common.MethodChannel

// The plug-in's pending Flutter result, told of errors by a kind-15 DispatchRunnable.
class PluginHolder(val binding: MethodChannel.Result)
