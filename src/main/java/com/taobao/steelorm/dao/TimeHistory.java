/*
 * Keeps the last samples.length timings in a ring buffer alongside totals over every timing added,
 * and formats both as averages. totalSize tracks the sum of the values now in the buffer, while
 * totalCost and count cover all adds. Example with size 3 and adds 10, 20, 30, 40: the buffer
 * becomes [40, 20, 30], totalSize 90, totalCost 100, count 4. summary then shows hisAvg=25 and
 * latestAvg=30.
 */
package com.taobao.steelorm.dao;

/**
 * Ring buffer of the latest time samples plus overall totals.
 */
class TimeHistory{
    
    int[] samples;
    int pos;
    int totalSize;
    int totalCost;
    int count;
    
    public TimeHistory(int size){
        samples = new int[size];
        pos=0;
        totalSize=0;
        totalCost=0;
        count=0;
    }
    
    synchronized String summary(){
        int average = count>0? totalCost/count : 0;
        // Until the buffer has wrapped, totalSize equals totalCost, so the overall average is
        // reused.
        int hisAverage = count>samples.length? totalSize/samples.length : average;
        int latestCount = count>samples.length?samples.length:count;
        return new StringBuilder().append("hisSize=").append(count)
                                  .append(", hisAvg=").append(average)
                                  .append("ms, latestSize ").append(latestCount)
                                  .append(", latestAvg=").append(hisAverage).append("ms")
                                  .toString();
    }
    
    String samplesString(){
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            // Prints in slot order from index 0, which after wrapping is not oldest-first.
            int len = count>samples.length?samples.length:count;
            for (int i = 0; i < len; i++) {
                sb.append(samples[i]);
                if(i<len-1)
                    sb.append(", ");
            }
            return sb.toString();
        }
    }
    
    public synchronized void add(int time){
        // With a zero-length buffer nothing is recorded, count stays 0 and summary reports
        // averages of 0.
        int removed = overwrite(time);
        if(removed < 0)
            return;
        totalSize -= removed;
        totalSize += time;
        totalCost += time;
        count++;
    }
    
    // Returns the replaced sample, or -1 when there is no buffer.
    private int overwrite(int val){
        if(samples.length == 0)
            return -1;
        int tmp = 0;
        // A slot holding 0 counts as empty and reports 0 removed.
        if(samples[pos]>0){
            tmp = samples[pos];
            samples[pos++] = val;
        }else{
            samples[pos++] = val;
        }
        if(pos >= samples.length)
            pos = 0;
        return tmp;
    }
}
