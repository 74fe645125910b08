/*
 * Shows a JSON array of template-driven items in a RecyclerView, with engine matching templates
 * and creating and binding views. setData copies the items and runs buildViewTypes, which gives
 * each position a view type: items whose templates resolve to the same identifier share a type,
 * and unresolved items get -1. onCreateViewHolder builds a view from the template stored for a
 * type, and onBindViewHolder binds the position's JSON to it. The template and type maps persist
 * across setData calls, so types stay stable over reloads.
 */
package com.sc.lazada.component.dinamicx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.ae;
import com.taobao.android.dinamicx.template.download.e;
import com.taobao.android.dinamicx.w;

import java.util.HashMap;

public class DinamicXAccessExampleAdapter extends RecyclerView.Adapter<DinamicXAccessExampleAdapter.TViewHolder> {
    private static final String TAG = "DinamicXAccessExampleAdapter";


    private ae engine;


    private Context mContext;
    private JSONArray data;

    /**
     * Last type handed out, starting from 1; it only grows, so a new template never takes an old
     * number.
     */
    private int viewTypeCounter = 0;
    /**
     * Entries left from an earlier, longer list are not removed, but positions past getItemCount
     * are not asked for.
     */
    private HashMap<Integer, Integer> position2Type = new HashMap<>();
    //key:identifier , value:viewType
    private HashMap<String, Integer> template2Type = new HashMap<>(128);
    private HashMap<Integer, e> type2DinamicTemplate = new HashMap<>(128);

    private boolean isPrefetch;

    /**
     * Nanoseconds spent in the engine.a calls made while prefetching, reset by each buildViewTypes
     * run.
     */
    private long prefetchDataAllTime = 0;

    public DinamicXAccessExampleAdapter(Context context, ae engine) {
        mContext = context;
        data = new JSONArray();
        this.engine = engine;
    }

    public void setData(JSONArray data) {
        this.data.clear();
        this.data.addAll(data);

        long tempStartTime = System.nanoTime();

        buildViewTypes(data);

        long tempEndTime = System.nanoTime();
        Log.i("lx","buildViewTypes time="+(tempEndTime - tempStartTime));
        Log.i("lx","prefetchDataAllTime="+this.prefetchDataAllTime );
    }

    private void buildViewTypes(JSONArray data) {
        prefetchDataAllTime = 0;
        for(int i=0;i<data.size();i++){
            e item =new e();
            JSONObject dataObj = data.getJSONObject(i);
            if(isPrefetch) {

                long beforeTime = System.nanoTime();
                engine.a(mContext, item, dataObj, i, null);
                long afterTime = System.nanoTime();

                prefetchDataAllTime += (afterTime - beforeTime);
            }
            JSONObject jsonObject = (JSONObject) dataObj.get("template");

            // A version that is not a number makes Long.parseLong throw NumberFormatException,
            // ending the loop.
            item.version = Long.parseLong(jsonObject.getString("version"));
            item.name = jsonObject.getString("name");
            item.templateUrl = jsonObject.getString("url");

            //the identifier is the only one key of template in template map
            String simpleTemplateIdentifier = item.getIdentifier();
            // Keys are the identifiers of templates returned by engine.c. Example: items 0 and 1
            // ask for X and engine.c answers Y for both. Item 0 misses here, gets new type 1 and
            // stores Y. Item 1 also misses X here, but finds Y below and gets type 1.
            if(template2Type.containsKey(simpleTemplateIdentifier)){
                position2Type.put(i,template2Type.get(simpleTemplateIdentifier));
                continue;
            }else {
                //ask the engine for a usable template
                e itemBestMatchTemplate = engine.c(item);

                if (itemBestMatchTemplate == null) {

                    // -1 makes onCreateViewHolder return an empty placeholder that is never bound.
                    position2Type.put(i, -1);
                    continue;
                }else {
                    String itemBestMatchTemplateIdentifier = itemBestMatchTemplate.getIdentifier();
                    if(template2Type.containsKey(itemBestMatchTemplateIdentifier)){
                        position2Type.put(i,template2Type.get(itemBestMatchTemplateIdentifier));
                        continue;
                    }else {
                        viewTypeCounter++;
                        template2Type.put(itemBestMatchTemplateIdentifier, viewTypeCounter);
                        type2DinamicTemplate.put(viewTypeCounter, itemBestMatchTemplate);
                        position2Type.put(i, viewTypeCounter);
                    }
                }
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the stored Integer, so buildViewTypes must have set this position.
        return position2Type.get(position);
    }

    public void removeTemplate2Type(String identifier)
    {
        // The next buildViewTypes gives that identifier a fresh type; the old type's template
        // stays in type2DinamicTemplate.
        template2Type.remove(identifier);
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == -1){
            return new TViewHolder(new View(mContext),null);
        }else {
            e item = type2DinamicTemplate.get(viewType);
            if (item == null) {
                // A type with no stored template also gets a blank view and a null template, so
                // binding skips it.
                return new TViewHolder(new View(mContext),item);

            } else {
                engine.b(mContext,item);
                w itemResult = engine.b(mContext, item);

                View rootView = (View)itemResult.result;

                return new TViewHolder(rootView,item);
            }
        }
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        if(holder.dxTemplateItem == null){
            return;
        }
        // Same index buildViewTypes used to pick the type for this position.
        JSONObject dataItem = data.getJSONObject(position);
        DXRootView rootView = (DXRootView) holder.itemView;
        engine.a(rootView,dataItem);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setPrefetch(boolean prefetch) {
        isPrefetch = prefetch;
    }


    public static class TViewHolder extends RecyclerView.ViewHolder{
        public e dxTemplateItem;

        public TViewHolder(View itemView,e dxTemplateItem) {
            super(itemView);
            this.dxTemplateItem = dxTemplateItem;
        }
    }
}
