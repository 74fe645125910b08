/*
 * Chooses the parser that turns a template into an XmlPullParser and reports how long that took.
 * In debug builds a binary parser is tried first when it supports the template. If that gives
 * nothing and the template is not preset, only the file parser is tried. Preset templates go to
 * the template parser, then to the default parser, which returns null. Timing is posted
 * asynchronously to the registered monitor.
 */
package com.taobao.android.dinamic.parser;

import com.taobao.android.dinamic.DinamicFacade;
import com.taobao.android.dinamic.DinamicRegistry;
import com.taobao.android.dinamic.log.DinamicLogger;
import com.taobao.android.dinamic.log.LogManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

public class ParserDispatcher {

    /**
     * Each parser is one shared static instance used by every call to openParser.
     */
    private static TemplateParser templateParser  = new TemplateParser();
    private static FileParser fileParser = new FileParser();
    private static BinaryParser binaryParser = new BinaryParser();
    private static DefaultParser defaultParser = new DefaultParser();

    public static XmlPullParser openParser(final String module, final DinamicTemplate template, DinamicView parent) {
        XmlPullParser pullParser = null;
        if (DinamicFacade.isDebugable()) {//判断是否是debug包
            if (binaryParser.supports(template)) {
                pullParser = binaryParser.openXmlResourceParser(module, template, parent);
            }
        }
        // The timer starts after the binary attempt, so that attempt's cost is not included.
        long beginTime = System.nanoTime();
        // A non-preset template returns here with whatever the file parser gave, never reaching
        // the template or default parser.
        if(pullParser == null && !template.isPreset()){
            pullParser = fileParser.openXmlResourceParser(module, template, parent);
            logParseTiming(module,template,pullParser!=null,System.nanoTime()- beginTime);
            return pullParser;
        }
        if (pullParser == null) {
            pullParser = templateParser.openXmlResourceParser(module, template, parent);
        }

        if (pullParser == null) {
            pullParser = defaultParser.openXmlResourceParser(module, template, parent);
        }
        logParseTiming(module,template,pullParser!=null,System.nanoTime()- beginTime);
        return pullParser;
    }

    /**
     * The value passed as timeMillis is a nanosecond difference; dividing by 1E06 gives
     * milliseconds, e.g. 2,500,000 ns becomes 2.5. Nothing is posted unless a monitor is
     * registered and LogManager is initialised.
     */
    private static void logParseTiming(String module,final DinamicTemplate template,final boolean isSuccess,final long timeMillis){
        if (DinamicRegistry.getInstance().getMonitor() != null && LogManager.checkInit()) { //判断是否初始化
            LogManager.taskExecutor.postTask(new Runnable() {
                @Override
                public void run() {
                    if (DinamicFacade.isDebugable()) {
                        DinamicLogger.log("Dinamic","module="+module+"read File="+template+(float) timeMillis/1E06);
                    }
                    DinamicRegistry.getInstance().getMonitor().record(module,template,isSuccess,null,timeMillis/1E06);
                }
            });
        }
    }
}
