/*
 * Console tool that prompts until a non-empty line is entered, passes it to Encrypt.getDesString
 * and prints the input with the returned text.
 */
package com.interfaces.bis;

import java.util.Scanner;

public class Decrypt {
	public static void main(String[] args) {
		Scanner sc = null;
		String strEnc = null;
		while (strEnc == null || strEnc.equals("")){
			System.out.println("请输入您要解密的密文（密文不能为空）："); 
			sc = new Scanner(System.in);	
			strEnc = sc.nextLine();
		}
		Encrypt enc = new Encrypt();
		String strDes = enc.getDesString(strEnc);
		System.out.println("密文“" + strEnc + "”解密后的明文是："); 		
		System.out.println(strDes); 	
	}
}
