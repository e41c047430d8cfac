/*
 * Forwards game analytics events to OKDataGA. loadAppkeyFromPKG reads the app key from the gameKey
 * field of assets/gameconfig.json and must run before onCreate, which initialises OKDataGA with
 * that key; onDestroy clears OKDataGA. onCommitEvent turns each AnalysisType into one or two
 * OKDataGA commits. Before each commit it adds fields read from the event Bundle under fixed key
 * names, using "" for any missing key.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.JsonReader;

import com.ok.unitycore.analysis.OKDataGA;
import com.ok.unitycore.analysis.OKDataGAType;
import com.ok.unitycore.core.OKSDK;

import java.io.InputStreamReader;

public class OKAnalysis extends GameAnalysisSDK {
    //数据分析appkey
    public String appkey;

    @Override
    public void onCreate(Bundle params, Activity activity) {
        super.onCreate(params, activity);
        // appkey is passed as it stands: null if loadAppkeyFromPKG never ran, "" if it found no
        // key.
        OKDataGA.getInstance().init(activity, appkey);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        OKDataGA.getInstance().clear();
    }

    //读取游戏Key
    public void loadAppkeyFromPKG(Context context) {
        // Stays "" when the asset is missing, unreadable or has no gameKey field; the exception is
        // printed, not thrown.
        String result = "";
        //获取assets资源文件管理器
        AssetManager assetManager = context.getResources().getAssets();
        try (InputStreamReader inputReader = new InputStreamReader(assetManager.open("gameconfig.json"))) {
            //实例化一个JsonReader对象
            JsonReader jsonReader = new JsonReader(inputReader);
            // Only top-level fields are examined; other fields are skipped whole by skipValue,
            // nested content included; if gameKey appears twice, the last one wins.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals("gameKey")) {
                    result = jsonReader.nextString();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        appkey = result;
        OKSDK.log("loadAppkeyFromPKG: %s", appkey);
    }

    @Override
    protected void onCommitEvent(AnalysisType type, Bundle params) {
        super.onCommitEvent(type, params);
        OKDataGA tool = OKDataGA.getInstance();
        // Every case except OpenLoading reads from params, so the Bundle must not be null for
        // them; OpenLoading commits with no fields.
        switch (type) {
            case OpenLoading:
                tool.commit(OKDataGAType.OpenLoading);
                break;
            case OpenMain:
                // Fields are added first, then commit sends them under the named event type.
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.OpenMain);
                break;
            case LoginSuccess:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.addData("gold", params.getString("ParamGold", ""));
                tool.commit(OKDataGAType.LoginSuccess);
                break;
            case LevelStart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.commit(OKDataGAType.LevelStart);
                break;
            case LevelRestart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                // A restart is reported as two events: a LevelEnd with res fixed to "0" and the
                // level time, then a new LevelStart for the same player and level.
                tool.addData("res", "0");
                tool.addData("levelDuration", params.getString("ParamLevelTime", ""));
                tool.commit(OKDataGAType.LevelEnd);
                // openid and level are added again for the second commit rather than relying on
                // the first pair.
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.commit(OKDataGAType.LevelStart);
                break;
            case LevelEnd:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                // Unlike a restart, the result comes from the caller's ParamRes.
                tool.addData("res", params.getString("ParamRes", ""));
                tool.addData("levelDuration", params.getString("ParamLevelTime", ""));
                tool.commit(OKDataGAType.LevelEnd);
                break;

            case LevelTip:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.addData("levelDuration", params.getString("ParamLevelTime", ""));
                tool.commit(OKDataGAType.LevelTip);
                break;
            case LevelSkip:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.addData("levelDuration", params.getString("ParamLevelTime", ""));
                tool.commit(OKDataGAType.LevelSkip);
                break;
            case LevelGetReward:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                // The multiple-reward flag is sent as the string the caller put in
                // ParamIsMultiple.
                tool.addData("isMultiple", params.getString("ParamIsMultiple", ""));
                tool.commit(OKDataGAType.LevelGetReward);
                break;

            case EndlessLevelStart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.addData("gold", params.getString("ParamGold", ""));
                // An endless run starts with the gold amount rather than a time.
                tool.commit(OKDataGAType.EndlessLevelStart);
                break;
            case EndlessLevelEnd:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.addData("level", params.getString("ParamLevel", ""));
                tool.addData("levelDuration", params.getString("ParamLevelTime", ""));
                // An endless run ends with the score in addition to the level time.
                tool.addData("score", params.getString("ParamScore", ""));
                tool.commit(OKDataGAType.EndlessLevelEnd);
                break;

            case RewardADLoaded:
                // Rewarded-ad lifecycle events carry only the openid.
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.RewardADLoaded);
                break;
            case RewardADPlayStart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.RewardADPlayStart);
                break;
            case RewardADClick:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.RewardADClick);
                break;
            case RewardADPlayEnd:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.RewardADPlayEnd);
                break;


            case InterstitialLoaded:
                // Interstitial types map to OKDataGA names with "AD" inserted, e.g.
                // InterstitialLoaded becomes InterstitialADLoaded; banner events below follow the
                // same pattern.
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.InterstitialADLoaded);
                break;
            case InterstitialPlayStart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.InterstitialADPlayStart);
                break;
            case InterstitialClick:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.InterstitialADClick);
                break;
            case InterstitialPlayEnd:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.InterstitialADPlayEnd);
                break;
            case BannerLoaded:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.BannerADLoaded);
                break;
            case BannerClick:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.BannerADClick);
                break;

            case BannerPlayStart:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.BannerADPlayStart);
                break;
            case ActionEvent:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                // A generic event: actionId and three free parameters come from the keys ActionId,
                // Param1, Param2 and Param3, which lack the Param prefix that other keys use.
                tool.addData("actionId", params.getString("ActionId", ""));
                tool.addData("param1", params.getString("Param1", ""));
                tool.addData("param2", params.getString("Param2", ""));
                tool.addData("param3", params.getString("Param3", ""));
                tool.commit(OKDataGAType.ActionEvent);
                break;
            case Exit:
                tool.addData("openid", params.getString("ParamOpenID", ""));
                tool.commit(OKDataGAType.Exit);
                break;
            default:
                // Any other AnalysisType sends nothing to OKDataGA.
                break;
        }
    }
}
