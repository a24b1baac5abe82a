/*
 * Keeps registered plugins keyed by id in a ConcurrentHashMap, lets callers fetch them by id or by
 * type, and calls initialize on each one.
 */
package com.jalmevo.lib.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    protected ConcurrentHashMap<String, IPlugin> pluginMap = new ConcurrentHashMap<String, IPlugin>();

    /**
     * The first plugin added for an id wins. Later ones and null plugins are ignored, and setId
     * runs before the plugin becomes visible in the map.
     */
    public void addPlugin(String id, IPlugin plugin){
        if(pluginMap.containsKey(id) || plugin == null){
            return;
        }
        plugin.setId(id);
        pluginMap.put(id, plugin);
    }

    public IPlugin getPlugin(String id){
        if(pluginMap.containsKey(id)){
            return pluginMap.get(id);
        }
        return null;
    }

    /**
     * Matches subclasses too, through isInstance. The order of results follows map iteration, not
     * the order plugins were added.
     */
    public List<IPlugin> findPluginByClass(Class<?> clazz){
        List<IPlugin> resultList = new ArrayList<IPlugin>();
        for(String key : pluginMap.keySet()){
            IPlugin plugin = pluginMap.get(key);
            if(clazz.isInstance(plugin)){
                resultList.add(plugin);
            }
        }
        return resultList;
    }

    public void initialize(){
        for(String key: pluginMap.keySet()){
            IPlugin plugin = pluginMap.get(key);
            plugin.initialize();
        }
    }
}
