/*
 * Result holder shared between threads: workers append through the synchronized addData, and the
 * caller reads by index or takes the whole list. main shows the pattern with 50 threads and a
 * CountDownLatch that the caller awaits before reading the size.
 */
package com.interfaces.bis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 并行工具
 */
public class ParallelUtil {
	
	//初始化一个装载结果的List
	private List dataList = new ArrayList();

	//数据初始化
	public synchronized void addData(Object e){
		// Synchronized so concurrent appends to the ArrayList are not lost; with 50 workers the
		// list ends with 50 entries.
		dataList.add(e);
	}
	
	//获取线程执行结果
	public Object getData(int index){
		return dataList.get(index);
	}
	
	/**
	 * 获取数据
	 * @return
	 */
	public List getDataList(){
		// Returns the live list itself, not a copy.
		return dataList;
	}
	
	
    public static void main(String[] args){
        System.out.println("----------并发测试开始----------");
        try{
            final ParallelUtil task = new ParallelUtil();
            
            int count = 50;
            //定义一个计数器，设初始值为count，当count次down()方法被执行后，在用此计数器设初始值的await()方法才会继续执行。
            final CountDownLatch completeLatch = new CountDownLatch(count);
            
            //重复此操作count次以模式多线程，如果count小的话可能看不出是多线程运行
            for(int i = 0; i < count; i++){ 
                Thread thread = new Thread("w" + i){ 
                    @Override
                    public void run(){
                    	task.addData("执行任务！" + this.getName()); 
                        System.out.println("任务" + this.getName() + "执行完毕！");
                        completeLatch.countDown();//每次运行都会向计数器发出一个减一信号
                    }
                }; 
                thread.start(); //Start执行run内容写的执行方法
            }
                        
            System.out.println("等待所有任务执行完毕");
            // await returns only after all 50 countDown calls, and each countDown happens-before
            // that return, so every worker's add is visible when the size is read.
            completeLatch.await();//当计数器count次向其发出的减一信号执行完毕后这个方法才会继续向下执行
            
            System.out.println("所有任务并发执行完毕，结果：");
            System.out.println(task.getDataList().size());
            
        }catch(Exception e){
            e.printStackTrace();
        }
        System.out.println("----------并发测试结束----------");
    }
}
