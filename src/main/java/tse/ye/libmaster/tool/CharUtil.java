/*
 * Converts digit strings to Chinese numerals and maps lunar day and month numbers to Chinese
 * names. toChinese walks the digits left to right, writing each non-zero digit with its place unit
 * from multi. It collapses runs of zeros and restores the 万 and 亿 units when their place holds a
 * zero.
 */
package tse.ye.libmaster.tool;

import android.content.Context;

import tse.ye.libmaster.R;

public class CharUtil {
	public static void main(String[] args) {
		toChinese(String.valueOf(100010));
		toChinese(String.valueOf(100011));
		toChinese(String.valueOf(10000));
	}

	public static String toChinese(String s)
	{
		String[] num = {"零","一","二","三","四","五","六","七","八","九"};//定义一个目标数组

		// multi[k] is the unit for a digit with k+1 digits after it, hence index len-2-i; k
		// reaches at most 10, so at most 12 digits fit.
		String[] multi = {"十","百","千","万","十","百","千","亿","十","百","千"};
		//定义数字单位


		String result="";

		int len=s.length();//获取字符串s的长度

		for(int i=0;i<len;i++)//依次遍历其中的数字，开始进行汉字转换

		{

			// Subtracting 48, the code of '0', assumes every character is a digit.
			int index=s.charAt(i)-48;//获取阿拉数字

			if(i==0&&index==0)//如果为零，则不转换

				continue;
			if(i!=len-1&&index!=0)//如果不是最后一个数字且数字不为0,则进行转汉字，同时添加单位

			{

				result+=num[index];//转换成汉字

				result+=multi[len-2-i];//添加数字单位

			}

			else//最后一个数字或者数字为0

			{

				if(i==len-1&&index==0)//最后一个数字且为零，不转换

					continue;

				else if(index==0)//数字为0，并且不为最后一个数字，则只转换数字即可，不加单位（万、亿位除外）
				{
					// A zero in the 万 or 亿 place still writes that unit when its group holds
					// another digit, so "100010" gives "十万零一十" and "100000000" gives "一亿".
					if(len-2-i==7||len-2-i==3&&!s.substring(Math.max(0,len-8),len-4).matches("0+"))
						result+=multi[len-2-i];
					// A 零 is written only before a non-zero digit, so a run of zeros yields one 零,
					// e.g. "1001" gives 一千零一.
					if (s.charAt(i+1)-48!=0) {

						result+=num[index];
					}
				}
				else//不等于0即正常情况下，转换成汉字

					result+=num[index];

			}

		}

		// An all-zero string such as "000" produces nothing in the loop and becomes 零.
		if(result.isEmpty()&&len>0)//全为零时为零
			result=num[0];
		// A leading 一十 becomes 十, so "15" reads 十五 and "100010" reads 十万零一十.
		result=result.replaceFirst("^一十","十");
		System.out.print("result---------------->");

		System.out.println(result);
		return result;

	}

	public static String toChineseLunarDate (Context context,int day) {
		// day is 1-based, so day 1 reads the array's first entry; 0 or a value past the array's
		// end throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.lib_master_custom_day_more_lunar)[day -1];
	}

	/**
	 * Month 1 is 正, and months 11 and 12 are 冬 and 腊; any other value falls back to 正闰.
	 */
	public static String toChineseLunrLeapMonth(int leap) {
		switch (leap) {
			case 1:
				return "正闰";
			case 2:
				return "二闰";
			case 3:
				return "三闰";
			case 4:
				return "四闰";
			case 5:
				return "五闰";
			case 6:
				return "六闰";
			case 7:
				return "七闰";
			case 8:
				return "八闰";
			case 9:
				return "九闰";
			case 10:
				return "十闰";
			case 11:
				return "冬闰";
			case 12:
				return "腊闰";
			default:
				return "正闰";
		}
	}

	/**
	 * Unlike the leap variant, an out-of-range month falls back to 一 rather than 正.
	 */
	public static String toChineseLunrMonth(int leap) {
		switch (leap) {
			case 1:
				return "正";
			case 2:
				return "二";
			case 3:
				return "三";
			case 4:
				return "四";
			case 5:
				return "五";
			case 6:
				return "六";
			case 7:
				return "七";
			case 8:
				return "八";
			case 9:
				return "九";
			case 10:
				return "十";
			case 11:
				return "冬";
			case 12:
				return "腊";
			default:
				return "一";
		}
	}
}
