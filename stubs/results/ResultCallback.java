// Stand-in for Flutter's MethodChannel.Result under the name results.ResultCallback: the same type as methodchannel.ResultCallback.
package results;

/** UploaderPlugin hands its result on as an L5.ResultCallback (AnalysisTask), hence the extends. */
public interface ResultCallback extends L5.ResultCallback {
}
