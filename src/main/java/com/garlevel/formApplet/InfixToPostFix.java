package com.garlevel.formApplet;

import java.util.Stack;
import java.util.StringTokenizer;

public class InfixToPostFix {
	
	
	public static String ConvertExpression(String InFix){
	
		Stack post=new Stack();
		StringBuffer PostFix= new StringBuffer();
		StringTokenizer st;
		String sTemp;
		//Tokenize the InFix Expression and start pushing the corresponding tokens in the output string and stack accordingly.
		st=new StringTokenizer(InFix, "()+-*/", true);
		while(st.hasMoreTokens()){
			sTemp=st.nextToken();
			//Make the entries in the string and stack w.r.t. priority of the token
			if(sTemp.equals("(")||sTemp.equals(")")||sTemp.equals("+")||sTemp.equals("-")||sTemp.equals("*")||sTemp.equals("/")){
				
				//If Token is starting parenthesis "(", simply push in the stack
				if(sTemp.equals("(")){
					post.push(sTemp);
				}
				//If Token is ending parenthesis ")", then pop all the operators from the stack and add in the output string until starting parenthesis comes out and after that simply ignore starting parenthesis.
				else if(sTemp.equals(")")){
					while(true){
						sTemp=post.pop().toString();
						if(!sTemp.equals("("))PostFix.append(sTemp+(char)181);
						else break;
					}
				}
				//If Token is operator(+-*/) then first find stack empty or not. If it is empty then push in the stack else pop all the operators with higher or equal priority and add in the output string until stack is empty or operator with lower priority comes out. Finally, push the operator
				else if(post.empty()){
					post.push(sTemp);
				}
				else{
					if(getOperatorPriority(sTemp)>getOperatorPriority(post.peek().toString())){
						post.push(sTemp);
					}
					else{
						while(true){
							PostFix.append(post.pop().toString()+(char)181);
							if(post.empty()||getOperatorPriority(sTemp)>getOperatorPriority(post.peek().toString()))break;
						}
						post.push(sTemp);
					}
				}
			}
			else PostFix.append(sTemp+(char)181);
		}
		//Finally, pop all the operators from the stack and add in the output string
		while(!post.empty()){
			PostFix.append(post.pop().toString()+(char)181);
		}
		return PostFix.toString();
	}
	
	//Return the operator priority
	
	private static byte getOperatorPriority(String operator){
		
		if(operator.equals("+") || operator.equals("-"))
			return 1;
		else if(operator.equals("*") || operator.equals("/"))
			return 2;
		else 
			return 0;
	}
	

}
