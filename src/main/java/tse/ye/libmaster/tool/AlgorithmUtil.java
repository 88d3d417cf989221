/*
 * Finds the minimum and maximum of an integer list by comparing elements in pairs, which costs
 * three comparisons per two elements instead of four.
 */
package tse.ye.libmaster.tool;

import java.util.List;

public class AlgorithmUtil {
	
	/**
	 * Returns {min, max}; a null or empty list gives {0, 0}, and a single element is returned
	 * twice.
	 */
	public static int[] MinAndMaxInArrayCore(List<Integer> arr){
		
		int [] result = new int[2];;
		
		if (arr == null || arr.size() == 0) {
			return result;
		}
		int size = arr.size();
		if (size == 1) {
			result[0] = arr.get(0);
			result[1] = arr.get(0);
			return result;
		}
		int low=0;
		int high=0;
		
		
		if (arr.get(0) >=arr.get(1)  ) {
			low = arr.get(1);
			high = arr.get(0);
		}else {
			low = arr.get(0);
			high = arr.get(1);
		}
		
		// The first two elements seed low and high. Pairs start at index 2, advancing by two
		// through the inner i++ plus the loop's own. An odd leftover is compared alone, e.g.
		// [5,1,3,9,2]: seed 1/5, pair (3,9) raises high to 9, leftover 2 changes nothing → {1,9}.
		for (int i = 2; i < size; i++) {
			//数字两两比较，较小者与最小值比较，较大者与最大值比较
			if (i != (size-1)) {//成对处理
				if (arr.get(i) < arr.get(i+1)) {
					if (arr.get(i) < low) {
						
						low = arr.get(i);
					}
					
					if (arr.get(i+1) > high) {
						
						high = arr.get(i+1);
					}
					
				}else {
					if (arr.get(i) > high) {
						
						high = arr.get(i);
					}
					
					if (arr.get(i+1) < low) {
						
						low = arr.get(i+1);
					}
				}
				
				
				i++;
				
			}else {//剩余最后一个
				if (arr.get(i) < low) {
					
					low = arr.get(i);
				}else if(arr.get(i) > high) {
					
					high = arr.get(i);
					
					
				}
			}
			
			
		}
		
		result[0] = low;
		result[1] = high;
		return result;
	}
}
